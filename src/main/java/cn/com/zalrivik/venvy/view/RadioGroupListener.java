/*
 * Listener type held by RadioGroupLayout. It declares no methods.
 */
package cn.com.zalrivik.venvy.view;

public interface RadioGroupListener {
}
