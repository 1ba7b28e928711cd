/*
 * Wraps a WeChat SDK response in an event object whose response field is fixed at construction, so
 * it can be handed to listeners.
 */
package com.valberix.events;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class Events {
    public static class OnWxRespReceivedEvent {
        final BaseResp resp;
        public OnWxRespReceivedEvent(BaseResp resp) {
            this.resp = resp;
        }
        public BaseResp getResp() {
            return resp;
        }
    }
}
