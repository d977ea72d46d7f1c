/*
 * Serializable bean for one part of an article: titles and preface, body content and tips, before
 * and after case strings, a user photo URL, a budget, the editor, a creation time and a photo
 * status. It holds no logic. Every field has a plain getter and setter with no checks, so nulls
 * and any int value are stored as given, and the two int fields read 0 until set.
 */
package com.norriza.yiqimei.entity.scheme;

import java.io.Serializable;

public class ProposalPart implements Serializable{

    private String title;                   //文章标题
    private String preface_title;           //前言标题
    private String preface;                 //前言
    /**
     * The part number is kept as a String rather than an int, so it is stored and compared as
     * text.
     */
    private String part;                    //文章第几部分
    private String content;                 //内容
    private String tips;                    //小贴士
    /**
     * A single URL string, not a list of photos.
     */
    private String user_photo;              //用户效果对比照片，图片url
    private String case_before;             //案例(术前)
    private String case_after;              //案例(术后)
    /**
     * Budget is a whole int, so a fractional amount cannot be held here.
     */
    private int budget;                     //预算
    private String editor;                  //所写人
    /**
     * The creation time is kept as an unparsed String, so its format is whatever the caller
     * stores.
     */
    private String create_at;                   //什么时候写的
    /**
     * A plain int with no range check.
     */
    private int photo_status;               //照片状态

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPreface_title() {
        return preface_title;
    }

    public void setPreface_title(String preface_title) {
        this.preface_title = preface_title;
    }

    public String getPreface() {
        return preface;
    }

    public void setPreface(String preface) {
        this.preface = preface;
    }

    public String getPart() {
        return part;
    }

    public void setPart(String part) {
        this.part = part;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getUser_photo() {
        return user_photo;
    }

    public void setUser_photo(String user_photo) {
        this.user_photo = user_photo;
    }

    public String getCase_before() {
        return case_before;
    }

    public void setCase_before(String case_before) {
        this.case_before = case_before;
    }

    public String getCase_after() {
        return case_after;
    }

    public void setCase_after(String case_after) {
        this.case_after = case_after;
    }

    public int getBudget() {
        return budget;
    }

    public void setBudget(int budget) {
        this.budget = budget;
    }

    public String getEditor() {
        return editor;
    }

    public void setEditor(String editor) {
        this.editor = editor;
    }

    public int getPhoto_status() {
        return photo_status;
    }

    public void setPhoto_status(int photo_status) {
        this.photo_status = photo_status;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }
}
