// Stand-in for the old support library's AppCompatActivity, which dirchooser 3.2 extends and which
// no registry serves for androidx: it is androidx's AppCompatActivity under the old name.
package android.support.v7.app;

public class AppCompatActivity extends androidx.appcompat.app.AppCompatActivity {
}
