/*
 * Carries one public string value, which the constructor sets.
 */
package sljm.rongdongcloud;

public class MessageEvent {
    public String value;

    /**
     * 获取消息
     */
    public MessageEvent(String value) {
        this.value = value;
    }
}
