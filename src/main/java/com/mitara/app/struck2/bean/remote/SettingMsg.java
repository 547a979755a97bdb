package com.mitara.app.struck2.bean.remote;

import java.util.List;

/**
 * The message settings of the current user: one row per message type, each with its switchable
 * options. Gson fills it by reflection: each field name is the JSON key it is read from, a missing
 * key leaves the Java default.
 */
public class SettingMsg {
    private int total;
    private List<RowsEntity> rows;

    public int getTotal() {
        return total;
    }

    public List<RowsEntity> getRows() {
        return rows;
    }

    /**
     * A message type and its options.
     */
    public static class RowsEntity {
        private int id;
        private String name;
        private List<MessageTypeConfEntity> messageTypeConf;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<MessageTypeConfEntity> getMessageTypeConf() {
            return messageTypeConf;
        }
    }

    /**
     * One option of a message type; status is 1 when switched on, else 0.
     */
    public static class MessageTypeConfEntity {
        private int id;
        private String name;
        private int status;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
