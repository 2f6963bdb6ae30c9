package com.norrolix.agent.ap;

import com.norrolix.agent.ap.command.CMD;
import com.norrolix.agent.ap.command.JEXE;
import com.norrolix.agent.share.DMAgentError;
import com.norrolix.agent.share.DMAgentException;
import com.norrolix.agent.util.Buffer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

class Client implements Runnable {
    private Socket soc = null;
    private OutputStream sos = null;
    private InputStream sis = null;

    private String host;
    private int port;
    private String funcLocate;
    private String funcName;
    private int count;
    private Buffer buffer = new Buffer(Math.max(64, 64));

    public Client(String host, int port, String funcLocate, String funcName, int count) {
        this.host = host;
        this.port = port;
        this.funcLocate = funcLocate;
        this.funcName = funcName;
        this.count = count;
    }

    @Override
    public void run() {
        long begin = System.currentTimeMillis();
        for (int i = 0; i < count; i++) {
            System.out.print(i + "...");
            try {
                // connect
                soc = new Socket(host, port);
                sos = soc.getOutputStream();
                sis = soc.getInputStream();

                // send req
                JEXE.Req req = new JEXE.Req();
                req.charset = CMD.CHARSET_GBK;
                req.funcLocate = funcLocate;
                req.funcName = funcName;
                req.retDataType = CMD.DT_INT;
                req.isSc = false;
                req.args = new JEXE.Arg[] {
                        new JEXE.Arg(CMD.DT_INT, CMD.OT_IN, 1),
                        new JEXE.Arg(CMD.DT_INT, CMD.OT_IN, 1)
                };
                // callee rsp
                JEXE.Rsp rsp = new JEXE.Rsp(req);
                access(req, rsp);
                System.out.println(rsp.data);

            } catch (Exception e) {
                System.err.println(e.getMessage());
            } finally {
                // disconnect
                try { soc.close(); } catch (Exception e) { }
            }
        }
        System.out.println("escape: " + (System.currentTimeMillis()-begin));
    }

    public void access(CMD.Req req, CMD.Rsp rsp) {
        try {
            // write req
            buffer.clear();
            req.encode(buffer);
            buffer.flush(sos);

            // read rsp
            buffer.clear();
            buffer.load(sis, CMD.Rsp.HEAD_LEN);
            int len = CMD.Rsp.decodeLength(buffer);
            if (len > 0) buffer.load(sis, len);
            rsp.decode(buffer);
            // check errcode
            if (rsp.error != null) {
                DMAgentException.throwException(rsp.error);
            }
        } catch (DMAgentException e) {
            throw e;
        } catch (IOException e) {
            DMAgentException.throwException(DMAgentError.E_COMM_ERROR, e);
        } catch (Throwable t) {
            t.printStackTrace();
            DMAgentException.throwException(DMAgentError.E_INNER);
        }
    }
}
