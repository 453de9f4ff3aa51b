/*
 * Activity that lists saved bookmarks from BookmarkDatabase in a ListView; a SimpleCursorAdapter
 * shows each row's _id, sid and cats columns. A long press deletes a row at once, while a tap goes
 * to ItemClickListener. That listener's dialogs and edit form work through this activity's public
 * fields: bookmarkDb, cursor, editDialog, sidInput and the buttons. The options menu can delete
 * whole bookmark categories, which are kept in the separate BOOKMARK2 database. onDestroy closes
 * the cursor and database opened in onCreate.
 */
package sylevo.music.cally.video.luxz.zone.recyclerview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import app.news.bookmark.BookmarkDatabase;
import app.news.bookmark.CategoryDeleteListener;

import java.util.ArrayList;

import sylevo.music.cally.video.R;
import sylevo.music.cally.video.mxzone;

public class view extends Activity
{
	public BookmarkDatabase bookmarkDb;
	public ListView listView;
	/**
	 * The adapter and every listener share this cursor; deleting, editing or recategorising calls
	 * requery on it so the list refreshes.
	 */
	public Cursor cursor;
	public SimpleCursorAdapter cursorAdapter;
	/**
	 * EditDialogListener sets this each time the edit form opens; SaveEditListener and
	 * CancelEditListener dismiss it.
	 */
	public Dialog editDialog;
	public EditText sidInput;
	public Button cancelButton,saveButton;
	@Override 
	public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.mylist);
			listView = (ListView)findViewById(R.id.list);
			bookmarkDb = new BookmarkDatabase(this);
			// The database must be opened before queryAll below reads from it.
			bookmarkDb.open();
				
			Button add = (Button)findViewById(R.id.addButton);
			add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				// The add button starts the mxzone activity on top of this list.
				Intent intent = new Intent(view.this, mxzone.class);
		    	startActivity(intent);
			}
		});	
			
			cursor = bookmarkDb.queryAll();
			// Walks every row once and prints its sname. The cursor is left past the end, and the
			// adapter moves it to each position itself when binding rows.
			if (cursor.moveToFirst()) {
				do {
					String string = cursor.getString(cursor.getColumnIndex("sname"));
					System.out.println("string = " + string);
				} while (cursor.moveToNext());
			}

			// The from and to arrays are parallel: _id goes to indexTextView, sid to nameTextView
			// and cats to styleTextView. A cursor adapter also needs the _id column to be present.
			String[] from = new String[] { "_id", "sid", "cats"};
			int[] to = new int[] { R.id.indexTextView, R.id.nameTextView,R.id.styleTextView };
			cursorAdapter = new SimpleCursorAdapter(this, R.layout.row, cursor, from, to);
			listView.setAdapter(cursorAdapter);

			// Long-pressing an item deletes it.
			listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
					// To know which Item the user clicked
					// we need to get some info from the underlying Database
					cursor.moveToPosition(position);
					int columnIndexOfId = cursor.getColumnIndex("_id");
					int _id = cursor.getInt(columnIndexOfId);

					// Delete the selected Item
					bookmarkDb.deleteById(_id);
					cursor.requery();

					// Returning true consumes the long press, so the tap listener does not also
					// open its dialog.
					return true;
				}
			});
			
			listView.setOnItemClickListener(new ItemClickListener(this));
		
	}
	/**
	 * 
	 * Display the menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater blowup = getMenuInflater();
	    blowup.inflate(R.menu.deletemenu, menu);
	    return true;
	}

	/**
	 * Apply the used selections of the menu.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem menuitem) {
	    switch (menuitem.getItemId()) {
	    	// The hint entry does nothing and reaches the final return true.
	    	case R.id.deletemenu_hint:
	    		break;
	    	case R.id.deletemenu_back: {
				super.onBackPressed();
				break;
			}
	    	case R.id.deletemenu_categories: {
				// Same BOOKMARK2 setup as in CategoryChangeListener: the tables are created if
				// absent before BMCAT is read.
				SQLiteDatabase myDb = openOrCreateDatabase("BOOKMARK2", MODE_PRIVATE, null);
				myDb.execSQL("CREATE TABLE IF NOT EXISTS BMCAT(cat VARCHAR,count INT);");
				myDb.execSQL("CREATE TABLE IF NOT EXISTS HISTORY(name TEXT,json TEXT,date TEXT);");
				myDb.execSQL("CREATE TABLE IF NOT EXISTS Channel(name TEXT,url TEXT,des TEXT,img TEXT);");
				myDb.execSQL("CREATE TABLE IF NOT EXISTS TikTokC(uid TEXT,name TEXT,type TEXT,url TEXT,img TEXT,date TEXT);");

				String itemsListDialog[];
				ArrayList<String> arrayList = new ArrayList<>();
				String query = "SELECT * FROM BMCAT";
				// This local cursor hides the field of the same name, so closing it below leaves
				// the list's cursor open.
				Cursor cursor = myDb.rawQuery(query, null);

				// With no categories, only a toast appears and no dialog is built.
				if(cursor.getCount() == 0) {
					Toast.makeText(this, "No Bookmark Category Found", Toast.LENGTH_SHORT).show();
				}
				else {
					while (cursor.moveToNext()) {
						arrayList.add(cursor.getString(0));
					}
					itemsListDialog = arrayList.toArray(new String[arrayList.size()]);
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("Delete BookMark Category");
					// myDb stays open because CategoryDeleteListener receives it to delete the
					// chosen category.
					builder.setItems(itemsListDialog, new CategoryDeleteListener(this,itemsListDialog, myDb));

					AlertDialog alert = builder.create();
					alert.show();

				}
				cursor.close();

			}
				return true;
	        case R.id.deletemenu_close: {
				super.onBackPressed();
				return true;
			}
	        default:
	            return super.onOptionsItemSelected(menuitem);
	        }
		return true;
	}

	@Override
	public void onDestroy() {
		// The cursor is closed before its database, and both are closed before the activity is
		// torn down.
		cursor.close();
		bookmarkDb.database.close();
		super.onDestroy();
	}
}
