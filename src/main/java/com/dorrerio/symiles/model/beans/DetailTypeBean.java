/*
 * Builds the settings for one of three listing kinds from an int code: a title, a request address
 * and a list of filter options. The constructor picks the case, and each case calls one private
 * initializer that appends labels to the list created at field initialization.
 */
package com.dorrerio.symiles.model.beans;

import java.util.ArrayList;
import java.util.List;

public class DetailTypeBean {
    private String title;
    private String url;
    /**
     * Initialized before the constructor body runs, so the init methods can append to it; for an
     * unknown code it stays empty while title and url stay null.
     */
    private List<SelectedType> types=new ArrayList<>();

    public DetailTypeBean(int type) {
        // Only 0, 1 and 2 are handled: 0 leads to initBalance, 1 to initLiCheng and 2 to
        // initService. There is no default branch and no error for other values.
        switch (type) {
            case 0:
                title="余额明细";
                url="https://www.carpool.example/app/rest/userLog/findUserMoneyLogByUserId";
                this.initBalance();
                break;
            case 1:
                title="里程明细";
                url="https://www.carpool.example/app/rest/userLog/findUserMileageLogByUserId";
                this.initLiCheng();
                break;
            case 2:
                title="服务次数明细";
                url="https://www.carpool.example/app/rest/userLog/findUserServiceLogByUserId";
                this.initService();
                break;
        }

    }

    private void initService() {
        // Adds nine options; the first is the only one built with the extra true argument, and the
        // rest use the one-argument constructor.
        types.add(new SelectedType("全部",true));
        types.add(new SelectedType("系统赠送"));
        types.add(new SelectedType("购买"));
        types.add(new SelectedType("消费"));
        types.add(new SelectedType("赠送"));
        types.add(new SelectedType("找代驾"));
        types.add(new SelectedType("受赠"));
        types.add(new SelectedType("奖励"));
        types.add(new SelectedType("转换"));
    }

    private void initLiCheng() {
        // Adds sixteen options, the first again the only one passed true.
        types.add(new SelectedType("全部",true));
        types.add(new SelectedType("搭车"));
        types.add(new SelectedType("开车"));
        types.add(new SelectedType("找代驾"));
        types.add(new SelectedType("帮代驾"));
        types.add(new SelectedType("赠送"));
        types.add(new SelectedType("受赠"));
        types.add(new SelectedType("平台借用"));
        types.add(new SelectedType("归还平台"));
        types.add(new SelectedType("平台扣除"));
        types.add(new SelectedType("取消订单扣除"));
        types.add(new SelectedType("取消订单奖励"));
        types.add(new SelectedType("注册奖励"));
        types.add(new SelectedType("预注册奖励"));
        types.add(new SelectedType("推荐奖励"));
        types.add(new SelectedType("转换"));
    }

    private void initBalance() {
        // Adds six options, the first passed true.
        types.add(new SelectedType("全部",true));
        types.add(new SelectedType("支付押金"));
        types.add(new SelectedType("退回押金"));
        types.add(new SelectedType("提现"));
        types.add(new SelectedType("充值"));
        types.add(new SelectedType("购买次数"));
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<SelectedType> getTypes() {
        return types;
    }

    public void setTypes(List<SelectedType> types) {
        this.types = types;
    }
}
