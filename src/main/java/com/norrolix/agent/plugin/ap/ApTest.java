/*
 * Times repeated reflective calls of one function in an external jar: main calls test a fixed
 * number of times, printing each result and then the total elapsed milliseconds. Each test call
 * opens a new URLClassLoader over the jar, splits funcName at its last dot into class and method,
 * looks the method up by parameter classes derived from the static argument list, invokes it on a
 * fresh instance and closes the loader before returning.
 */
package com.norrolix.agent.plugin.ap;

import com.norrolix.agent.AgentException;
import com.norrolix.agent.plugin.ap.command.CMD;
import com.norrolix.agent.plugin.ap.command.JEXE;
import com.norrolix.common.util.MiscUtil;
import com.norrolix.common.util.ReflectUtil;

import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;

public class ApTest {

    public static void main( String[] args ) throws Exception {
        // Runs test 1000 times, so the printed time covers loader creation, class loading, lookup
        // and invocation repeated with a new loader on every pass.
        int count = 1000;
        long start = System.currentTimeMillis();
        for( int i = 0; i < count; i++ ) {
            System.out.println( i + "..." + test() );
        }
        System.out.println( "escape: " + ( System.currentTimeMillis() - start ) );
    }

    private static String funcLocate = "E:\\bug104930\\oracleFuntion-1211.jar";
    private static String funcName = "com.cetc.dataquality.function.F_JSGZ02_STRMAXLEN.call";
    /**
     * All three arguments have data type 2 (DT_VARCHAR) and out type 0 (OT_IN), so
     * getArgDataClasses looks the method up with three String parameters and getArgDatas passes
     * the three strings in this order.
     */
    private static JEXE.Arg[] args = new JEXE.Arg[]{ new JEXE.Arg( 2 , 0 , "SYSOBJECTS" ) , new JEXE.Arg( 2 , 0 , "object_name" ) , new JEXE.Arg( 2 , 0 , "{\"minlen\":\"0\",\"maxlen\":\"20\"}" ) };

    public static String test() throws Exception {
        URL url = new URL( "file:" + funcLocate );
        URLClassLoader loader = new URLClassLoader( new URL[]{ url } , Thread.currentThread().getContextClassLoader() );
        try {
        // Everything before the last dot is the class and the rest the method, e.g. "a.b.C.call"
        // gives class "a.b.C" and method "call".
        int seqIdx = funcName.lastIndexOf( '.' );
        Class<?> clazz = null;
        try {
            clazz = loader.loadClass( funcName.substring( 0 , seqIdx ) );
        } catch( ClassNotFoundException e ) {
            AgentException.AP_JAVA_CLASS_LOAD_FAIL.throwException();
        }
        Method method = ReflectUtil.getMethod( clazz , funcName.substring( seqIdx + 1 ) , getArgDataClasses( args ) );
        if( method == null ) {
            AgentException.AP_JAVA_FUNCTION_LOAD_FAIL.throwException();
        }
        // newInstance needs an accessible no-argument constructor; the method runs on that fresh
        // instance and its result is turned into text with toString.
        String result = ReflectUtil.executeMethod( method , clazz.newInstance() , getArgDatas( args ) ).toString();
        return result;
        } finally {
            // Closing in finally releases the jar even when loading or invocation fails, so each
            // repeated call starts from a new loader.
            MiscUtil.close( loader );
        }
    }

    private static Object[] getArgDatas( JEXE.Arg[] args ) {
        if( args == null || args.length == 0 ) {
            return ReflectUtil.EMPTY_ARGUMENTS;
        }
        Object[] datas = new Object[args.length];
        for( int i = 0; i < args.length; i++ ) {
            datas[i] = args[i].data;
        }
        return datas;
    }

    /**
     * Maps protocol data types to parameter classes: character types to String, DOUBLE, FLOAT,
     * INT, INT64 and BOOLEAN to their primitives, and any other code to String.
     */
    private static Class<?>[] getArgDataClasses( JEXE.Arg[] args ) {
        if( args == null || args.length == 0 ) {
            return ReflectUtil.EMPTY_PARAMETER_TYPES;
        }
        Class<?>[] clazzes = new Class<?>[args.length];
        for( int i = 0; i < args.length; i++ ) {
            JEXE.Arg arg = args[i];
            switch ( arg.dataType ) {
                case CMD.DT_CHAR:
                case CMD.DT_VARCHAR:
                case CMD.DT_VARCHAR2:
                    clazzes[i] = String.class;
                    break;
                case CMD.DT_DOUBLE:
                    clazzes[i] = double.class;
                    break;
                case CMD.DT_FLOAT:
                    clazzes[i] = float.class;
                    break;
                case CMD.DT_INT:
                    clazzes[i] = int.class;
                    break;
                case CMD.DT_INT64:
                    clazzes[i] = long.class;
                    break;
                case CMD.DT_BOOLEAN:
                    clazzes[i] = boolean.class;
                    break;
                default:
                    clazzes[i] = String.class;
                    break;
            }
        }
        return clazzes;
    }

}
