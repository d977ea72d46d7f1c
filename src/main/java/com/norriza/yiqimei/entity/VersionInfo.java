package com.norriza.yiqimei.entity;

import java.io.Serializable;

/**
 * Answer of version/get_info. Nothing in the tree reads its fields yet; it travels in a Bundle, so
 * it is Serializable.
 */
public class VersionInfo implements Serializable {
}
