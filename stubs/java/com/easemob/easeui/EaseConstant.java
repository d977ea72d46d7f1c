// Stand-in for the EaseUI (Easemob chat UI kit) EaseConstant (not served by any registry): the intent
// extra that names the chat partner for the chat screen stand-in (easeui.ui.EaseChatActivity).
package com.easemob.easeui;

public class EaseConstant {
    /** String extra: the user name of the person to chat with. */
    public static final String EXTRA_USER_ID = "userId";
}
