package heb.apps.navigator;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import heb.apps.language.LangManager;
import heb.apps.support.R;

import java.util.Stack;

/**
 * Base screen that browses levels: the breadcrumb of NavigatorView above a ListView with the items
 * of the newest level. Subclasses handle the item clicks and push the next level.
 */
public abstract class NavigatorActivity extends AppCompatActivity implements
		AdapterView.OnItemClickListener, NavigatorView.OnNavigateChangeListener {

	/**
	 * One entry per level, in step with the breadcrumb items; the last one is the shown level.
	 */
	protected Stack<NavigateData> stack;

	protected NavigatorView nv;
	protected ListView lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		new LangManager(this).updateResources();

		setContentView(R.layout.activity_navigator);
		nv = (NavigatorView) findViewById(R.id.navigatorView);
		lv = (ListView) findViewById(R.id.listView_navigate);

		stack = new Stack<NavigateData>();

		nv.setOnNavigateChangeListener(this);
		lv.setOnItemClickListener(this);
	}

	public void push(NavigateData nd) {
		stack.push(nd);
		nv.push(nd.getTitle());
		showList(nd);
	}

	/**
	 * Leaves the newest level and shows the one under it.
	 */
	public void pop() {
		stack.pop();
		nv.pop();
		showList(stack.lastElement());
	}

	private void showList(NavigateData nd) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, nd.getNavigateTextList());
		lv.setAdapter(adapter);
	}

	/**
	 * A breadcrumb tap goes up to the tapped level (index 0 is the first level).
	 */
	@Override
	public void onNavigateChange(int index) {
		while (stack.size() > index + 1) {
			pop();
		}
	}

	/**
	 * Back goes up one level; on the first level it leaves the screen.
	 */
	@Override
	public void onBackPressed() {
		if (stack.size() > 1) {
			pop();
		} else {
			super.onBackPressed();
		}
	}
}
