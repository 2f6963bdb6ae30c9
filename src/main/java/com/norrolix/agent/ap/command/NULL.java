package com.norrolix.agent.ap.command;

import com.norrolix.agent.share.DMAgentError;
import com.norrolix.agent.util.Buffer;

public class NULL {

	public static class Req extends CMD.Req {

		public Req() {
			super(CMD.TYPE_NULL);
		}

		@Override
		public void doEncode(Buffer buffer) {
			super.doEncode(buffer);
		}

		@Override
		public void doDecode(Buffer buffer) {
			super.doDecode(buffer);
		}
	}

	public static class Rsp extends CMD.Rsp {

		public Rsp(Req req) {
			super(req);
		}

		@Override
		public void doEncode(Buffer buffer) {
			super.doEncode(buffer);
		}

		@Override
		public void doDecode(Buffer buffer) {
			super.doDecode(buffer);
		}
	}

	public static class Processor extends CMD.Processor<Req, Rsp> {
		public Processor(Buffer buffer) {
			req = new Req();
			req.decode(buffer);
			rsp = new Rsp(req);
		}

		public void process() throws Exception {
			rsp.error = DMAgentError.E_INVALID_PARAM;
		}

	}
}
