/*
 * Registers itself with a Parser when constructed and gathers the distinct state numbers passed to
 * collect_next_yystate, in first-seen order. It also gives access to the parser's stack and lpca.
 */
package dm.parse.assistant;

import dm.Parser;
import dm.lpca.lpca_t;
import dm.parse.YYStack;

import java.util.ArrayList;
import java.util.List;

public class SqlAssistantNparHandler {
    private List<Integer> next_yystate_list = new ArrayList<Integer>();
    private Parser parser;
    public SqlAssistantNparHandler(Parser parser){
        this.parser = parser;
        parser.setAqlAssistantAction(this);
    }
    public void collect_next_yystate(int yystate){
        // A state that is already recorded is skipped, so each value appears only once.
        if(!next_yystate_list.contains(yystate)){
            next_yystate_list.add(yystate);
        }
    }
    public YYStack getYystack() {
        return parser.getYystack();
    }

    public List<Integer> getNext_yystate_list() {
        return next_yystate_list;
    }

    public lpca_t getLpca() {
        return parser.getLpca();
    }
}
