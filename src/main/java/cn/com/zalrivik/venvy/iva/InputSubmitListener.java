/*
 * Single callback that receives the entered text as one whole string.
 */
package cn.com.zalrivik.venvy.iva;

/**
 * 录入内容的提交，Interface 代理
 */
public interface InputSubmitListener {
    void onTextSubmitted(String inputText);
}
