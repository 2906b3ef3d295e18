/*
 * Pairs an int event code with the varargs arguments, stored as the array received.
 */
package app.cdkey.ui;

/**
 * 事件数据类：封装事件代码和可变参数数组
 */
public class EventData2 {

    public int code;   // 事件代码，用于标识不同类型的事件
    public Object[] args;   // 参数数组，存储事件相关的可变参数数据

    /**
     * With no extra arguments, args is an empty array.
     */
    public EventData2(int eventCode, Object... args) {
        this.code = eventCode;
        this.args = args;
    }

    // 获取事件代码
    public int getCode() {
        return this.code;
    }

    // 获取参数数组
    public Object[] getArgs() {
        return this.args;
    }
}
