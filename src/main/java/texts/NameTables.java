/*
 * Gives the topic names as string tables, one per language, each indexed by topic number.
 */
package texts;

// Nombres de los temas de pregunta (indice = tema 0..13) por idioma.
public final class NameTables {
    public static final String[] tableDefault = {"General", "Geografía", "Cine", "Ciencia", "Historia", "Tecnología", "Arte",
            "Literatura", "Naturaleza", "Música", "Deportes", "Televisión", "Matemáticas", "Mitología"};
    /**
     * All five tables are the same array object as tableDefault, so an element written through any
     * one of them is seen through all of them.
     */
    public static final String[] tablePrimary = tableDefault;
    public static final String[] tableSecondary = tableDefault;
    public static final String[] tableTertiary = tableDefault;
    public static final String[] tableQuaternary = tableDefault;
    public static final String[] tableQuinary = tableDefault;
}
