/*
 * Holds the begin and end Position of a parsed span, and prints one position when the two are
 * equal or begin-end when they differ.
 */
package dm.parse;

import dm.lexer.Position;

public class Location {

    public Position begin;
    public Position end;
    
    /**
     * Both ends refer to the same Position, so toString prints it once.
     */
    public Location(Position loc){
        end = loc;
        begin = loc;
    }
    
    public Location(Position begin,Position end){
        this.begin = begin;
        this.end = end;
    }
    
    @Override
    public String toString(){
        if ((begin == null) && (end == null)) {
            return "";
        }
        if (this.begin.equals(this.end)) {
            return this.begin.toString();
        }
        else
            return this.begin.toString() + "-" + this.end.toString();
    }
    
}
