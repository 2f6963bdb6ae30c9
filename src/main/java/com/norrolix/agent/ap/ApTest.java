package com.norrolix.agent.ap;

import com.norrolix.agent.ap.command.CMD;
import com.norrolix.agent.ap.command.JEXE;
import com.norrolix.agent.share.DMAgentError;
import com.norrolix.agent.share.DMAgentException;
import com.norrolix.common.util.ReflectUtil;

import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;

public class ApTest {

    public static void main(String[] args) throws Exception {
        int count = 1000;
        long begin = System.currentTimeMillis();
        for (int i = 0; i < count; i++) {
            System.out.println(i + "..." + test());
        }
        System.out.println("escape: " + (System.currentTimeMillis()-begin));
	}

	private static String funcLocate =
			"D:\\temp\\bug104930\\oracleFuntion-1211.jar";
	private static String funcName =
			"com.cetc.dataquality.function.F_JSGZ02_STRMAXLEN.call";

	private static JEXE.Arg[] args = new JEXE.Arg[]{
			new JEXE.Arg(CMD.DT_VARCHAR, 0,"SYSOBJECTS"),
			new JEXE.Arg(CMD.DT_VARCHAR, 0, "object_name"),
			new JEXE.Arg(CMD.DT_VARCHAR, 0, "{\"minlen\":\"0\",\"maxlen\":\"20\"}")
	};

	public static String test() throws Exception {
		Class<?> funcLocateClz;
		// 1. 加载外部jar中的类，并调用

		URL url = new URL("file:" + funcLocate);
		try (URLClassLoader loader = new URLClassLoader(new URL[]{url},
				Thread.currentThread().getContextClassLoader())) {

		// 2. 获取外部jar中的类方法
		int seqIdx = funcName.lastIndexOf('.');
		funcLocateClz = null;
		try {
			funcLocateClz = loader.loadClass(funcName.substring(0, seqIdx));
		} catch (ClassNotFoundException e) {
			DMAgentException.throwException(DMAgentError.E_EXTERNAL_LIB_LOAD_FAIL);
		}

		Method funcLocatePrivateMethod = ReflectUtil.getMethod(funcLocateClz,
				funcName.substring(seqIdx + 1), getArgDataClasses(args));

		if (funcLocatePrivateMethod == null) {
			DMAgentException.throwException(DMAgentError.E_EXTERNAL_FUN_LOAD_FAIL);
		}

		// 3. 执行外部jar中的类方法
		Object ret = ReflectUtil.executeMethod(funcLocatePrivateMethod,
				funcLocateClz.newInstance(), getArgDatas(args));

		return ret.toString();
		}
    }

	private static Object[] getArgDatas(JEXE.Arg[] args) {
		if (args == null || args.length == 0) {
			return ReflectUtil.EMPTY_ARGUMENTS;
		} else {
			Object[] ret = new Object[args.length];
			for (int i = 0; i < args.length; i++) {
				ret[i] = args[i].data;
			}
			return ret;
		}
	}

	private static Class<?>[] getArgDataClasses(JEXE.Arg[] args) {
		if (args == null || args.length == 0) {
			return ReflectUtil.EMPTY_PARAMETER_TYPES;
		} else {
			Class<?>[] ret = new Class[args.length];
			for (int i = 0; i < args.length; i++) {
				JEXE.Arg arg = args[i];
				switch (arg.dataType) {
					case CMD.DT_CHAR:
					case CMD.DT_VARCHAR2:
					case CMD.DT_VARCHAR:
						ret[i] = String.class; break;
					case CMD.DT_INT:
						ret[i] = int.class; break;
					case CMD.DT_INT64:
						ret[i] = long.class; break;
					case CMD.DT_FLOAT:
						ret[i] = float.class; break;
					case CMD.DT_DOUBLE:
						ret[i] = double.class; break;
					case CMD.DT_BOOLEAN:
						ret[i] = boolean.class; break;
					default: ret[i] = String.class; break;
				}
			}
			return ret;
		}
	}
}
