/*
 * Fallback command for request types the dispatcher does not map to a handler. The Processor
 * decodes the request with the base CMD codec and builds a matching response. process() then only
 * marks that response with an invalid-command error, so the client still gets a reply instead of a
 * dropped connection.
 */
package com.norrolix.agent.plugin.ap.command;

import com.norrolix.agent.AgentException;
import com.norrolix.common.util.buffer.Buffer;

public class NULL {
	
	public static class Req extends CMD.Req {
		
		public Req() {
			super(-1);
		}
		
		@Override
		public void doEncode(Buffer buf) {
			super.doEncode(buf);
		}
		
		@Override
		public void doDecode(Buffer buf) {
			super.doDecode(buf);
		}
		
	}
	
	public static class Rsp extends CMD.Rsp {
		
		public Rsp(Req req) {
			super(req);
		}
		
		@Override
		public void doEncode(Buffer buf) {
			super.doEncode(buf);
		}
		
		@Override
		public void doDecode(Buffer buf) {
			super.doDecode(buf);
		}
		
	}
	
	public static class Processor extends CMD.Processor<Req, Rsp> {
		
		public Processor(Buffer buf) {
			super();
			req = new Req();
			// Decoding consumes the request bytes from the shared buffer before the response is
			// built around the decoded request.
			req.decode(buf);
			rsp = new Rsp(req);
		}
		
		@Override
		public void process() throws Exception {
			rsp.exception = AgentException.AP_INVALID_COMMAND;
		}
		
	}
	
}
