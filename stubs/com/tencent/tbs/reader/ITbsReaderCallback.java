// Stand-in for the Tencent TBS file reader's callback (vendor AAR, not on any registry).
package com.tencent.tbs.reader;

public interface ITbsReaderCallback {
    void onCallBackAction(Integer actionType, Object args, Object result);
}
