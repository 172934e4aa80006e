/*
 * Holds one section of a grouped list: its title and the users under it, both set by the code that
 * builds the sections.
 */
package com.dorrerio.symiles.model.beans;

import java.util.List;

/**
 * Description: 已推荐列表的一组：标题和该组的用户
 */
public class RecommendedExBean {
    private String title;
    private List<UserBean> child;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<UserBean> getChild() {
        return child;
    }

    public void setChild(List<UserBean> child) {
        this.child = child;
    }
}
