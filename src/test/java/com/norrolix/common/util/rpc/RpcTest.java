package com.norrolix.common.util.rpc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norrolix.common.util.rpc.arpc.AsyncCallback;

import java.io.IOException;
import java.net.URI;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RpcTest {

	public interface ICalc {
		int div(int a, int b) throws IOException;
	}

	public interface ICalcAsync {
		void div(int a, int b, AsyncCallback<Integer> callback);
	}

	public static class Calc implements ICalc {
		public int div(int a, int b) throws IOException {
			if (b == 0) {
				throw new IOException("divide by zero");
			}
			return a / b;
		}
	}

	public interface IEcho {
		Object echo(Object o) throws IOException;
	}

	public static class Echo implements IEcho {
		public Object echo(Object o) {
			return o;
		}
	}

	static Rpc.Server server;

	@BeforeAll
	static void export() throws IOException {
		server = Rpc.export(0, new Calc(), new Echo());
	}

	@AfterAll
	static void close() {
		server.close();
	}

	@Test
	void aDeclaredExceptionOfTheServiceReachesTheCaller() {
		ICalc calc = Rpc.getService("127.0.0.1", server.getPort(), ICalc.class);
		IOException e = assertThrows(IOException.class, () -> calc.div(1, 0));
		assertEquals("divide by zero", e.getMessage());
	}

	@Test
	void anAsyncInterfaceDeliversToTheCallback() throws Exception {
		CompletableFuture<Integer> result = new CompletableFuture<>();
		Rpc.getService("127.0.0.1", server.getPort(), ICalcAsync.class).div(9, 3, new AsyncCallback<Integer>() {
			public void onSuccess(Integer r) { result.complete(r); }
			public void onFailure(Throwable t) { result.completeExceptionally(t); }
		});
		assertEquals(3, result.get(10, TimeUnit.SECONDS));
	}

	@Test
	void aClosedPortFailsWithARemoteException() throws IOException {
		Rpc.Server closed = Rpc.export(0);
		closed.close();
		ICalc calc = Rpc.getService("127.0.0.1", closed.getPort(), ICalc.class);
		assertTrue(assertThrows(IOException.class, () -> calc.div(4, 2)) instanceof RemoteException);
	}

	@Test
	void theServerReadsOnlyTheProjectsAndTheAllowedJdkClasses() throws IOException {
		IEcho echo = Rpc.getService("127.0.0.1", server.getPort(), IEcho.class);
		assertEquals(Arrays.asList(1L, "a"), echo.echo(new ArrayList<Object>(Arrays.asList(1L, "a"))));
		assertThrows(RemoteException.class, () -> echo.echo(URI.create("rpc://127.0.0.1:1")));
	}
}
