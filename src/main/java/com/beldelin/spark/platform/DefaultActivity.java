package com.beldelin.spark.platform;

import com.beldelin.spark.SparkActivity;

//不包含sdk实现
public class DefaultActivity extends SparkActivity {

}
