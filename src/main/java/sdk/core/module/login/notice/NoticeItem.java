/*
 * Holds one login notice read from the notice JSON; NoticeManager fills it through the setters,
 * then reads it to order, filter and draw its dialog.
 */
package sdk.core.module.login.notice;

public class NoticeItem {
    /**
     * Priority: notices are shown highest code first.
     */
    public int code;
    public String id;
    public String title;
    public String message;
    /**
     * Display rule: 1001 once ever, 1002 once per day, 1003 up to maxCount times; other values
     * show nothing.
     */
    public int type;
    //1 退出游戏,2 关闭公告
    public int buttonType;
    /**
     * Read only when type is 1003; otherwise stays 0.
     */
    public int maxCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getButtonType() {
        return buttonType;
    }

    public void setButtonType(int buttonType) {
        this.buttonType = buttonType;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }
}
