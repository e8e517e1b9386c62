package com.zalnera.androidphone.danmuv2;

import android.content.Context;

import com.zalnera.androidphone.danmuv2.content.DanmuContent;
import com.zalnera.androidphone.danmuv2.controller.DanmuSurfaceListener;
import com.zalnera.androidphone.danmuv2.controller.DanmuTimer;

/**
 * 弹幕画布接口，项目中实现这个接口的类有DanmuView（继承View）和DanmuSurfaceView（继承SurfaceView）
 * */
public interface DanmuRenderer {
    //在手动绘制模式下，绘制一帧之后调用，接下来可以挂起绘图线程等待下一帧的更新
    void signalFrameDone();
    /**
     * 绘制弹幕
     * 线程参数：UI线程/绘图线程
     * @param danmuContent 弹幕实例
     * @param drawParams 绘制参数
     * */
    void drawFrame(DanmuContent danmuContent, DanmuTimer drawParams);
    //首次绘制画布背景
    void drawBackground();
    //释放定时器、弹幕
    void release();
    //获取弹幕控制器
    DanmuSurfaceListener getController();
    //获取Activity上下文
    Context getContext();
}
