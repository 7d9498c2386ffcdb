package reactnative;

/**
 * One log line that LogHelper queues for LogService: its LogHelper level and its text.
 */
public class Message {
    private final int type;
    private final String msg;

    public Message(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }
}
