package unnamed;

/**
 * Stand-in for Room's open delegate, which creates and checks a database's schema when it opens.
 * Opening is not modelled; the connection manager only keeps it.
 */
public class SchemaOpenDelegate {
}
