package TaltaRex.org;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

/** MySQL mode with a database that refuses the login: its own class, as SqlUtil reads the settings once. */
class MysqlDownTest extends ServerTest {

    @Test
    void aRefusedLoginFailsWithTheDatabaseError() throws Exception {
        // Turns MySQL on with a wrong password, so the database refuses the login.
        String output = start("enable: false", "enable: true", "password: taltarex", "password: wrong") + run("join Steve", "TaltaRex give Steve vip 30");
        has(output, "Caused by: java.sql.SQLException: Access denied");
        // The refused login must show as the SQL error, not as a later null dereference.
        assertFalse(output.contains("NullPointerException"), output);
    }
}
