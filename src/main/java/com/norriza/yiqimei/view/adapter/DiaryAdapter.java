package com.norriza.yiqimei.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.norriza.yiqimei.entity.InteractInfo;
import com.norriza.yiqimei.entity.story.DiaryEntity;
import com.norriza.yiqimei.view.adapter.adapterview.DiaryAdapterView;

import java.util.List;

public class DiaryAdapter extends CommonBaseAdapter<DiaryEntity> {


    private List<InteractInfo> mInteractInfos = null;

    public DiaryAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new DiaryAdapterView(mContext);
        }

        ((DiaryAdapterView) convertView).refreshView(getItem(position),position,mInteractInfos);

        return convertView;
    }

    /**
     * Empties the previously held list object itself before switching to result, so any other
     * holder of that list sees it emptied, unless the same list is passed again.
     */
    public void setCommmentsAndLikes(List<InteractInfo> result) {
        if(null != mInteractInfos && mInteractInfos != result){
            this.mInteractInfos.clear();
        }

        this.mInteractInfos = result;

        notifyDataSetChanged();
    }

    /**
     * Appends to the list given to setCommmentsAndLikes; call that with a non-null list first.
     */
    public void AddCommmentsAndLikes(List<InteractInfo> result){
        this.mInteractInfos.addAll(result);
        notifyDataSetChanged();

    }

}
