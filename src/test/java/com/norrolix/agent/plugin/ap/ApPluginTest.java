package com.norrolix.agent.plugin.ap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.norrolix.agent.Agent;
import com.norrolix.agent.plugin.ap.command.CMD;
import com.norrolix.agent.plugin.ap.command.JEXE;
import com.norrolix.common.util.buffer.Buffer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ApPluginTest {

	@TempDir
	static Path tmp;

	static File jar;

	/** the tiny function jar goes under resources/ap of the agent home, where JEXE loads from */
	@BeforeAll
	static void startAp() throws Exception {
		if (System.getProperty("agent.home") == null) {
			System.setProperty("agent.home", tmp.toString());
		}
		Path src = tmp.resolve("Fn.java");
		Files.write(src, "public class Fn { public static int add(int a, int b) { return a + b; } public static void clear(long a) { } }".getBytes("UTF-8"));
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", tmp.toString(), src.toString()));
		File dir = new File(Agent.RES_PATH_AP);
		dir.mkdirs();
		jar = File.createTempFile("func", ".jar", dir);
		jar.deleteOnExit();
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			out.putNextEntry(new JarEntry("Fn.class"));
			out.write(Files.readAllBytes(tmp.resolve("Fn.class")));
		}
		try (ServerSocket probe = new ServerSocket(0)) {
			Agent.config.ap_port.value = probe.getLocalPort();
		}
		new ApPlugin().start();
	}

	static JEXE.Rsp call(String funcLocate, Integer a) throws Exception {
		JEXE.Req req = new JEXE.Req();
		req.charset = CMD.CHARSET_UTF;
		req.funcLocate = funcLocate;
		req.funcName = "Fn.add";
		req.retDataType = CMD.DT_INT;
		req.args = new JEXE.Arg[] { new JEXE.Arg(CMD.DT_INT, CMD.OT_IN, a), new JEXE.Arg(CMD.DT_INT, CMD.OT_IN, 40) };
		return send(req);
	}

	static JEXE.Rsp send(JEXE.Req req) throws Exception {
		try (Socket soc = new Socket("127.0.0.1", Agent.config.ap_port.value)) {
			Buffer out = Buffer.allocate(64, true, 0);
			req.encode(out);
			out.flush(soc.getOutputStream());
			Buffer buf = Buffer.allocate(64, true, 0);
			buf.load(soc.getInputStream(), CMD.Rsp.HEAD_LEN);
			int len = CMD.Rsp.decodeLength(buf);
			if (len > 0) {
				buf.load(soc.getInputStream(), len);
			}
			JEXE.Rsp rsp = new JEXE.Rsp(req);
			rsp.decode(buf);
			return rsp;
		}
	}

	@Test
	void aJexeRequestRunsAStaticMethodOfTheJar() throws Exception {
		JEXE.Rsp rsp = call(jar.getCanonicalPath(), 2);
		assertNull(rsp.exception);
		assertEquals(42, rsp.data);
		// a null argument takes its two ints on the wire and comes in as 0
		assertEquals(40, call(jar.getCanonicalPath(), null).data);
	}

	@Test
	void aNullInt64InoutArgOfAVoidMethodComesBackAsZero() throws Exception {
		JEXE.Req req = new JEXE.Req();
		req.charset = CMD.CHARSET_UTF;
		req.funcLocate = jar.getCanonicalPath();
		req.funcName = "Fn.clear";
		req.retDataType = CMD.DT_VOID;
		req.args = new JEXE.Arg[] { new JEXE.Arg(CMD.DT_INT64, CMD.OT_INOUT, null) };
		JEXE.Rsp rsp = send(req);
		assertNull(rsp.exception);
		assertEquals(0L, rsp.args[0].data);
	}

	@Test
	void aJarOutsideTheApResourcesIsRefused() throws Exception {
		File outside = tmp.resolve("outside.jar").toFile();
		Files.copy(jar.toPath(), outside.toPath());
		assertEquals(-40107, call(outside.getCanonicalPath(), 2).exception.errCode);
	}
}
