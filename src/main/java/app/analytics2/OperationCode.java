/*
 * Pairs each operation constant with its short string code, held in the code field.
 */
package app.analytics2;

public enum OperationCode {

    CODE_22A("22A"),
    CODE_22B("22B"),
    CODE_3A("3A"),
    CODE_3B("3B"),
    COPY("3_CP"),
    MOVE("3_MV");

    public final String code;

    OperationCode(String code) {
       this.code = code;
    }
}
