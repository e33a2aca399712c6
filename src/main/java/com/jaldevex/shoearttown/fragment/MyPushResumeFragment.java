package com.jaldevex.shoearttown.fragment;

/**
 * 简历: the person's deliveries (selectPeopleDeliverList), rows labelled 已投递.
 */
public class MyPushResumeFragment extends MyPushJobFragment {

    @Override
    protected String getKind() {
        return "people";
    }

    @Override
    protected String getUrl() {
        return "selectPeopleDeliverList";
    }
}
