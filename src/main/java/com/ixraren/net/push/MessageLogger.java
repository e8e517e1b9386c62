/*
 * Keeps a file-backed record of received message ids so that repeats can be detected, including
 * ids from earlier runs. The constructor reads the log file into an in-memory list plus a set of
 * ids, then prunes old entries and opens the file for appending. Each log() call adds to both
 * structures and appends a line of the form time, space, id. At most once a day log() triggers
 * another prune, which rewrites the whole file when the oldest entry has expired. Every
 * non-private method synchronizes on the logger, so the list, set and writer change together.
 */
package com.ixraren.net.push;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("nls")
class MessageLogger {

    /**
     * Entries in arrival order, oldest first; pruning stops at the first unexpired entry, so this
     * order must hold.
     */
    private final List<LogItem> received_message_log = new LinkedList<LogItem>();

    private final String filename;

    /**
     * Ids of the listed entries, giving fast lookups for contains().
     */
    private final Set<String> msg_set = new HashSet<String>();

    /**
     * Append-mode writer on the log file; it is null after close() or when opening failed, and
     * then log() only updates memory.
     */
    private BufferedWriter log_appender;

    /**
     * Epoch seconds of the last prune; log() compares against it to prune at most once per 24
     * hours.
     */
    private long pre_drop_expire_time =  System.currentTimeMillis() / 1000;

    MessageLogger(String filename) {
        this.filename = filename;

        // Loading must come first so that the prune sees the existing entries and the appender
        // opens only after any rewrite.
        loadLogs();
        dropExpiredLog();
    }

    /**
     * A missing or unreadable file leaves the log empty, and each unparsable line is skipped
     * without stopping the read.
     */
    private void loadLogs() {
        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new FileReader(filename));

            while (true) {
                String log_line = reader.readLine();
                if (log_line == null)
                    break;

                try {
                    // Splits on runs of spaces, so "100  abc" gives time 100 and id "abc"; lines
                    // with any other field count are ignored.
                    String[] fields = log_line.split(" +");
                    if (fields.length == 2) {
                        received_message_log.add(new LogItem(Long.parseLong(fields[0]), fields[1]));
                        msg_set.add(fields[1]);
                    }

                } catch (Exception e) {
                }
            }

        } catch (IOException e) {

        } finally {
            if (reader != null)
                try {
                    reader.close();
                } catch (IOException e) {
                }
        }
    }

    synchronized void close() {
        if (log_appender != null)
            try {
                System.out.println("PushMessageReceiverImpl MessageLogger close()");
                log_appender.close();
                log_appender = null;
            } catch (IOException e) {
            }
    }

    synchronized boolean contains(String msgid) {
        boolean res = msg_set.contains(msgid);
        System.out.println("PushMessageReceiverImpl MessageLogger contains():" + res);
        return res;
    }

    synchronized void dropExpiredLog() {
        long expire_time = System.currentTimeMillis() / 1000;
        // Recorded before any work, so the next prune is postponed by a day even when nothing is
        // removed.
        pre_drop_expire_time = expire_time;
        Iterator<LogItem> iter = received_message_log.iterator();

        if (iter.hasNext()) {
            LogItem item = iter.next();

            // the log file is only rewritten once the oldest entry is older than 60 days
            if (item.time + 60 * 24 * 60 * 60 < expire_time) {
                System.out.println("PushMessageReceiverImpl MessageLogger dropExpiredLog()1 msgid:" + item.msgid);
                msg_set.remove(item.msgid);
                iter.remove();

                // After the head goes, later entries use the LOG_KEEP_TIME cutoff: with entries
                // aged 61, 40 and 10 days, the first two go and the loop breaks at the third,
                // since everything after it is newer.
                while (iter.hasNext()) {
                    item = iter.next();

                    if (item.time + PushMessageReceiverImpl.LOG_KEEP_TIME < expire_time) {
                        System.out.println("PushMessageReceiverImpl MessageLogger dropExpiredLog()2 msgid:" + item.msgid);
                        msg_set.remove(item.msgid);
                        iter.remove();

                    } else {
                        break;
                    }
                }

                // The appender is closed before the file is truncated and rewritten, and is
                // reopened at the end.
                if (log_appender != null) {
                    try {
                        log_appender.close();
                    } catch (IOException e) {
                    }
                    log_appender = null;
                }

                BufferedWriter writer = null;

                try {
                    // Truncates the file and refills it with the surviving entries in the same
                    // time, space, id format that loadLogs() parses.
                    writer = new BufferedWriter(new FileWriter(filename));

                    for (LogItem i : received_message_log) {
                        writer.write(Long.toString(i.time));
                        writer.write(' ');
                        writer.write(i.msgid);
                        writer.newLine();
                    }

                } catch (IOException e) {
                } finally {
                    if (writer != null)
                        try {
                            writer.close();
                        } catch (IOException e) {
                        }
                }
            }

        }

        // Reached on first construction and after a rewrite; the writer stays null if opening
        // fails.
        if (log_appender == null)
            try {
                log_appender = new BufferedWriter(new FileWriter(filename, true));
            } catch (IOException e) {
            }
    }

    /**
     * Adds the id even if it is already present; the set keeps one copy while the list and file
     * gain another line.
     */
    synchronized void log(String msgid) {
        long now = System.currentTimeMillis() / 1000;
        received_message_log.add(new LogItem(now, msgid));
        msg_set.add(msgid);

        if (log_appender != null)
            try {
                System.out.println("PushMessageReceiverImpl MessageLogger log() msgid:" + msgid);
                log_appender.write(Long.toString(now));
                log_appender.write(' ');
                log_appender.write(msgid);
                log_appender.newLine();
                // Flushed per entry so each id reaches the file before log() returns.
                log_appender.flush();
            } catch (IOException e) {
            }

        // Example: a last prune at time 1000 means a call at 87400 or later prunes again.
        if (pre_drop_expire_time + 24 * 60 * 60 <= now) {
            dropExpiredLog();
        }
    }

}
