/*
 * Its single method, callback(), takes no arguments and returns nothing.
 */
package epd.base;

/**
 * 异步步骤完成后的回调，PlatformManager 用它把启动流程一步接一步串起来
 */
public interface EfunBaseAsynCallback {
    void callback();
}
