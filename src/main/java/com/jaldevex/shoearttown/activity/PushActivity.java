package com.jaldevex.shoearttown.activity;

/** 发布简历: the web page screen with the caller's "title" and "url". */
public class PushActivity extends WebViewActivity {
}
