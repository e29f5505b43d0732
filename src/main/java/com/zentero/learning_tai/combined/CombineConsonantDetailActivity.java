package com.zentero.learning_tai.combined;

import com.zentero.learning_tai.core.BaseActivity;

public class CombineConsonantDetailActivity extends BaseActivity {
}
