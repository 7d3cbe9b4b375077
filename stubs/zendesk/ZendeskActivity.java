package zendesk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Stand-in for Zendesk's screens: shows the title, lines and buttons it is given. */
public class ZendeskActivity extends Activity {

   public static void show(Activity activity, String title, String[] lines, String... buttons) {
      activity.startActivity(new Intent(activity, ZendeskActivity.class)
         .putExtra("title", title).putExtra("lines", lines).putExtra("buttons", buttons));
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setTitle(getIntent().getStringExtra("title"));
      LinearLayout layout = new LinearLayout(this);
      layout.setOrientation(LinearLayout.VERTICAL);
      for (String line : getIntent().getStringArrayExtra("lines")) {
         TextView text = new TextView(this);
         text.setText(line);
         layout.addView(text);
      }
      for (String label : getIntent().getStringArrayExtra("buttons")) {
         Button button = new Button(this);
         button.setText(label);
         layout.addView(button);
      }
      setContentView(layout);
   }
}
