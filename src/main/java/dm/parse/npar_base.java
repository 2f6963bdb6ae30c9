/*
 * Parser base that takes its lpca from an NLex lexer and stores error codes into lpca before
 * handing off to the lexer's yyerror. It also loads parser tables from comma-separated number
 * files on the class path. Each loader builds a resource path and reads it through genArrayFromTxt
 * and split, then converts the text pieces to short, int or byte arrays. A missing resource gives
 * an empty array.
 */
package dm.parse;

import com.norrolix.common.util.StringUtil;

import dm.OMG;
import dm.dmcode_t;
import dm.lexer.NLex;
import dm.lpca.lpca_t;
import dm.npar.npar_error_t;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class npar_base extends OMG{

    protected lpca_t lpca = null;
    protected NLex yyscanner2 ;
    
    /**
     * A null lexer leaves yyscanner2 and lpca null, so getLpca then returns null. Any other Lexer
     * must be an NLex, or the cast throws ClassCastException.
     */
    public npar_base(Lexer yylexer) {
        if (yylexer == null) return;

        yyscanner2 = (NLex)yylexer;
        lpca = yyscanner2.getP_lpca();
    }

    public static int yyerror(NLex lex, lpca_t lpca, Object o)
    {
        // lpca and o are ignored; the lexer's yyerror gets a null first argument and an empty
        // message, and 0 is returned.
        lex.yyerror(null,"");
        return 0;
    }
    
    /** 是否产生location信息的标志，用于兼容带有location信息和不带location信息的情况 */
    private boolean location = true;

    public boolean isLocation() {
        return location;
    }

    public void setLocation(boolean location) {
        this.location = location;
    }

    public static int dm_yyerror(NLex lex, lpca_t lpca, dmcode_t dmerr)
    {
    	// v_error is replaced with a fresh npar_error_t before yyerror runs, so fields from an
    	// earlier error are dropped and only errcode is filled in here.
    	lpca.v_error = new npar_error_t();
        lpca.v_error.errcode = dmerr.code;
    	
        return yyerror(lex, lpca, dmerr);
    }
    
    public static int dm_yyerror(NLex lex, lpca_t lpca, int errcode)
    {
    	lpca.v_error = new npar_error_t();
    	lpca.v_error.errcode = errcode;
    	
        // The int is boxed to fill yyerror's Object parameter, which yyerror ignores.
        return yyerror(lex, lpca, errcode);
    }    

    private static Pattern pattern = Pattern.compile(",");
    private static void split(String str,List<String> results){
        int index = 0;
        Matcher m = pattern.matcher(str);
        // Each piece between commas is trimmed and added when StringUtil.isNotEmpty accepts it, so
        // the line "1, 2" adds "1" and "2".
        while(m.find()){
            String match = str.substring(index, m.start());
            if(StringUtil.isNotEmpty(match)){
                results.add(match.trim());
            }
            index = m.end();
        }
        String match = str.substring(index, str.length());
        if(StringUtil.isNotEmpty(match)){
            results.add(match.trim());
        }
    }

    private static short[] genShortArrayFromTxt(String fileName){
        List<String> results = genArrayFromTxt(fileName);
        short[] ss = new short[results.size()];
        int i = 0;
        // Conversion stops at the first piece Short.parseShort rejects, such as an out-of-range
        // 40000. The array keeps its full length, so that slot and every later one stay 0.
        try{
            for(String s : results){
                ss[i] = Short.parseShort(s);
                i++;
            }
        }catch(Exception e){

        }
        return ss;
    }

    private static int[] genIntArrayFromTxt(String fileName){
        List<String> results = genArrayFromTxt(fileName);
        int[] ss = new int[results.size()];
        int i = 0;
        // As in the short version, the first piece Integer.parseInt rejects ends the loop and
        // leaves the rest at 0.
        try{
            for(String s : results){
                ss[i] = Integer.parseInt(s);
                i++;
            }
        }catch(Exception e){

        }
        return ss;
    }

    private static List<String> genArrayFromTxt(String fileName){
        List<String> results = new ArrayList<String>();
        try {
            // The leading slash makes the path absolute on the class path instead of relative to
            // this class's package.
            InputStream inputStream = npar_base.class.getResourceAsStream(fileName);
            if (inputStream == null) {
                // a table that is not on the class path reads as empty
                return results;
            }
            try {
                // Text is decoded with the charset named by the sun.jnu.encoding system property.
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream,System.getProperty("sun.jnu.encoding"));
                BufferedReader br = new BufferedReader(inputStreamReader);
                String line;
                while ((line = br.readLine()) != null) {
                    // Empty lines are skipped, and the pieces from all lines go into one flat list
                    // in file order.
                    if(StringUtil.isEmpty(line)){
                        continue;
                    }
                    split(line,results);
                }
            } finally {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }
        } catch (IOException e) {
            // A read error is printed, and the pieces gathered before it are still returned.
            e.printStackTrace();
        }


        return results;
    }

    protected static final short []  yytable_init(){
        // npar_base is in dm.parse, so this resolves to /dm/parse/yytable_init.txt, the same
        // directory the later loaders name directly.
        String fileName = "/" + npar_base.class.getPackage().getName().replace('.', '/') + "/yytable_init.txt";
        short[] results = genShortArrayFromTxt(fileName);
        return results;
    }

    protected static final short [] yycheck_init(){
        String fileName = "/" + npar_base.class.getPackage().getName().replace('.', '/') + "/yycheck_init.txt";
        short[] results = genShortArrayFromTxt(fileName);
        return results;
    }

    protected static final short [] yystos_init(){
        String fileName = "/" + npar_base.class.getPackage().getName().replace('.', '/') + "/yystos_init.txt";
        short[] results = genShortArrayFromTxt(fileName);
        return results;
    }

    protected static final int [] yypact_init(){
        String fileName = "/" + npar_base.class.getPackage().getName().replace('.', '/') + "/yypact_init.txt";
        int[] results = genIntArrayFromTxt(fileName);
        return results;
    }

    protected static final short [] yyr1_init(){
        return genShortArrayFromTxt("/dm/parse/yyr1_init.txt");
    }

    protected static final byte [] yyr2_init(){
        short[] s = genShortArrayFromTxt("/dm/parse/yyr2_init.txt");
        byte[] b = new byte[s.length];
        // Each value is narrowed by cast, so anything above 127 wraps; for example, 200 becomes
        // -56.
        for (int i = 0; i < s.length; i++) {
            b[i] = (byte) s[i];
        }
        return b;
    }

    protected static final short [] yypgoto_init(){
        return genShortArrayFromTxt("/dm/parse/yypgoto_init.txt");
    }

    protected static final short [] yydefgoto_init(){
        return genShortArrayFromTxt("/dm/parse/yydefgoto_init.txt");
    }

    protected static final short [] yyrline_init(){
        return genShortArrayFromTxt("/dm/parse/yyrline_init.txt");
    }

    public static void main(String[] args){
        yytable_init();
    }
    
    
    public lpca_t getLpca() {  
        return lpca;
    }

    /**
     * 判断是否是XMLAGG
     */
    boolean pts_nexp_is_xmlagg(String member_name, int av_flag){
        // True only when NDCT_NAME_CMP returns exactly 1 for LISTAGG2 and av_flag equals 17219;
        // any other compare result counts as no match.
        if(NDCT_NAME_CMP(member_name, "LISTAGG2") == 1 && av_flag == 17219){
            return true;
        } else{ 
            return false;
        }
    }
    
    public Set<String> tvSet = new HashSet<String>();
    
    static <T> T  toT(Object o) {
        // Both branches of the ternary yield o, so this is a plain unchecked cast to the caller's
        // inferred type. A wrong type throws ClassCastException only where the result is used as
        // T.
        return (T)(o == null ? null : o);
    }

}
