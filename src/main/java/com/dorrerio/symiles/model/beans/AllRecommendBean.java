/*
 * Holds the three groups of users one referrer call returns, each wrapped in a RecommendList whose
 * list carries the users.
 */
package com.dorrerio.symiles.model.beans;

import java.util.List;

/**
 * Description: 我推荐的用户（social/getUserByReferrerId）：成功推荐注册 meMap、帮助推荐注册 notMeMap、推荐未注册 reMap
 */
public class AllRecommendBean {
    private RecommendList meMap;
    private RecommendList notMeMap;
    private RecommendList reMap;

    public RecommendList getMeMap() {
        return meMap;
    }

    public RecommendList getNotMeMap() {
        return notMeMap;
    }

    public RecommendList getReMap() {
        return reMap;
    }

    /**
     * Wrapper matching the object each group has in the response; nothing here sets list, so it
     * stays null unless the response filled it.
     */
    public static class RecommendList {
        private List<UserBean> list;

        public List<UserBean> getList() {
            return list;
        }
    }
}
