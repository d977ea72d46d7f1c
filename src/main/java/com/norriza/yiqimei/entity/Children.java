package com.norriza.yiqimei.entity;

import java.io.Serializable;

/**
 * Answer of config/tree (goods). Only cached to the file goodsParts, never read.
 */
public class Children implements Serializable {
}
