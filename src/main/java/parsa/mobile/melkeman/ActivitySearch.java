/*
 * Shows a search form for files and turns the filled-in form into a query string for the list
 * screen. onCreate loads the layout, stores every input view in a field, fills the five spinners
 * from the item builders below and attaches the search and clear handlers to the two buttons. The
 * clear handler empties each text field, unchecks each checkbox and sets each spinner to the "-1"
 * entry. The search handler reads the same fields in a fixed order, joins name=value pairs with
 * "&" and starts ActivityLists with the result. The view fields are shared between onCreate and
 * the click handlers, so the handlers rely on onCreate having assigned them.
 */
package parsa.mobile.melkeman;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import parsa.mobile.melkeman.mm.SpinnerRtl;
import parsa.mobile.melkeman.mm.components.SpinnerRtlInfo;

public class ActivitySearch extends ActivityBase
{
	/**
	 * Buttons found in onCreate; their listeners are attached there, right after they are looked
	 * up.
	 */
	private Button ibtnSearch;
	private Button ibtnClearForm;
	
	/**
	 * Paired range inputs: each From/To field feeds a matching name_from or name_to parameter in
	 * the search handler, and the clear handler empties them all.
	 */
	private EditText edAgeFrom;
	private EditText edAgeTo;
	private EditText edBedroomsFrom;
	private EditText edBedroomsTo;
	private EditText edCoveredSizeFrom;
	private EditText edCoveredSizeTo;
	private EditText edPrice1From;
	private EditText edPrice1To;
	private EditText edPrice2From;
	private EditText edPrice2To;
	/**
	 * Free-text region; unlike the other text fields, its text goes through encode before it is
	 * added to the query.
	 */
	private EditText edRegion;
	private EditText edTown_code_1;
	private EditText edTown_code_2;
	
	/**
	 * Each checkbox adds its name with the value ON only when checked; an unchecked box adds
	 * nothing.
	 */
	private CheckBox chbLift;
	private CheckBox chbParking;
	private CheckBox chbStorage;
	
	/**
	 * Each spinner is given its items in onCreate, and the value of the selected entry is what the
	 * search handler sends, not its label.
	 */
	private SpinnerRtl spCategory;
	private SpinnerRtl spContractType;
	private SpinnerRtl spFileHistory;
	private SpinnerRtl spFormSorting;
	private SpinnerRtl spSortingType;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// setContentView must come before any findViewById call, because the lookups below search
		// the layout it loads.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_search);
		
		initialTopMenu();
		
		// The title text view is found inside the ph_title view rather than on the whole activity,
		// so this lookup depends on that nesting in the layout.
		TextView tvTitle = (TextView)(findViewById(R.id.ph_title).findViewById(R.id.ph_tvTitle));
		tvTitle.setText(R.string.main_icon_tvSearch);

		ibtnSearch = (Button)findViewById(R.id.ibtnSearch);
		ibtnClearForm = (Button)findViewById(R.id.ibtnClearForm);
		
		// The listeners read the view fields only when clicked, so attaching them before the
		// fields are assigned works as long as nothing clicks before onCreate ends.
		ibtnSearch.setOnClickListener(getSearchOnClickListener());
		ibtnClearForm.setOnClickListener(getClearFormOnClickListener());
				
		edAgeFrom = (EditText)findViewById(R.id.edAgeFrom);
		edAgeTo = (EditText)findViewById(R.id.edAgeTo);
		edBedroomsFrom = (EditText)findViewById(R.id.edBedroomsFrom);
		edBedroomsTo = (EditText)findViewById(R.id.edBedroomsTo);
		edCoveredSizeFrom = (EditText)findViewById(R.id.edCoveredSizeFrom);
		edCoveredSizeTo = (EditText)findViewById(R.id.edCoveredSizeTo);
		edPrice1From = (EditText)findViewById(R.id.edPrice1From);
		edPrice1To = (EditText)findViewById(R.id.edPrice1To);
		edPrice2From = (EditText)findViewById(R.id.edPrice2From);
		edPrice2To = (EditText)findViewById(R.id.edPrice2To);
		edRegion = (EditText)findViewById(R.id.edRegion);
		edTown_code_1 = (EditText)findViewById(R.id.edTown_code_1);
		edTown_code_2 = (EditText)findViewById(R.id.edTown_code_2);
		
        chbLift = (CheckBox)findViewById(R.id.chbLift);
        chbParking = (CheckBox)findViewById(R.id.chbParking);
        chbStorage = (CheckBox)findViewById(R.id.chbStorage);
        
        spCategory = (SpinnerRtl)findViewById(R.id.spCategory);
        // Each setListItems call takes the item list and a title string resource; the clear
        // handler later selects entries by value, so the "-1" entry must stay in every list.
        spCategory.setListItems(getCategoryItems(), getString(R.string.spCategoryTitle));
        
        spContractType = (SpinnerRtl)findViewById(R.id.spContractType);
        spContractType.setListItems(getContractTypeItems(), getString(R.string.spContractTypeTitle));
        
        spFileHistory = (SpinnerRtl)findViewById(R.id.spFileHistory);
        spFileHistory.setListItems(getFileHistoryItems(), getString(R.string.spFileHistoryTitle));
        
        spFormSorting = (SpinnerRtl)findViewById(R.id.spFormSorting);
        spFormSorting.setListItems(getFormSortingItems(), getString(R.string.spFormSortingTitle));
        
        spSortingType = (SpinnerRtl)findViewById(R.id.spSortingType);
        spSortingType.setListItems(getSortingItems(), getString(R.string.spSortingTypeTitle));
	}
	
	/**
	 * The first entry uses "-1", which the clear handler selects and the search handler checks;
	 * the other values 7, 30, 60 and 90 are sent unchanged as the filehistory parameter.
	 */
	private List<SpinnerRtlInfo> getFileHistoryItems()
	{
		List<SpinnerRtlInfo> res = new ArrayList<SpinnerRtlInfo>();
		
		res.add(new SpinnerRtlInfo("-1",	"\u0647\u06cc\u0686\u06a9\u062f\u0627\u0645"));
		res.add(new SpinnerRtlInfo("7",		"1 \u0647\u0641\u062a\u0647 \u0642\u0628\u0644"));
		res.add(new SpinnerRtlInfo("30",	"\u0627\u0632 1 \u0645\u0627\u0647 \u0642\u0628\u0644 \u062a\u0627 \u06a9\u0646\u0648\u0646"));
		res.add(new SpinnerRtlInfo("60",	"\u0627\u0632 2 \u0645\u0627\u0647 \u0642\u0628\u0644 \u062a\u0627 \u06a9\u0646\u0648\u0646"));
		res.add(new SpinnerRtlInfo("90",	"\u0627\u0632 3 \u0645\u0627\u0647 \u0642\u0628\u0644 \u062a\u0627 \u06a9\u0646\u0648\u0646"));
		
		return res;
	}
	
	/**
	 * Static and package-private, so code in the same package can build this list without an
	 * instance of this activity; the value of the selected entry is sent as contract_type.
	 */
	static List<SpinnerRtlInfo> getContractTypeItems()
	{
		List<SpinnerRtlInfo> res = new ArrayList<SpinnerRtlInfo>();
		
		res.add(new SpinnerRtlInfo("-1",	"\u0647\u06cc\u0686\u06a9\u062f\u0627\u0645"));
		res.add(new SpinnerRtlInfo("1",		"\u0641\u0631\u0648\u0634"));
		res.add(new SpinnerRtlInfo("2",		"\u0627\u062c\u0627\u0631\u0647"));
		res.add(new SpinnerRtlInfo("3",		"\u0631\u0647\u0646"));
		res.add(new SpinnerRtlInfo("4",		"\u0645\u0639\u0627\u0648\u0636\u0647"));
		res.add(new SpinnerRtlInfo("6",		"\u067e\u06cc\u0634 \u0641\u0631\u0648\u0634"));
		
		return res;
	}

	/**
	 * Entries are in display order: a top-level id (1 to 9, then 48) comes before its child ids,
	 * whose labels start with "--->" so they appear indented under their parent. The child ids are
	 * not in number order (for example 46 comes after 23 and 33 comes after 46), so code must not
	 * assume the ids grow down the list. The value of the selected entry is sent as category_id.
	 */
	static List<SpinnerRtlInfo> getCategoryItems()
	{
		List<SpinnerRtlInfo> res = new ArrayList<SpinnerRtlInfo>();
		
		res.add(new SpinnerRtlInfo("-1",	"\u0647\u06cc\u0686\u06a9\u062f\u0627\u0645"));
		
		//آپارتمان
		res.add(new SpinnerRtlInfo("1",		"\u0622\u067e\u0627\u0631\u062a\u0645\u0627\u0646"));
		res.add(new SpinnerRtlInfo("10",	"--->  \u0628\u0631\u062c"));		//Partial
		res.add(new SpinnerRtlInfo("11",	"--->   \u067e\u0646\u062a \u0647\u0627\u0648\u0633"));	//Partial
		res.add(new SpinnerRtlInfo("12",	"--->   \u062f\u0648\u0628\u0644\u06a9\u0633"));	//Partial
		res.add(new SpinnerRtlInfo("13",	"--->   \u062a\u0631\u064a\u0628\u0644\u0643\u0633"));	//Partial
		res.add(new SpinnerRtlInfo("14",	"--->   \u067e\u064a\u0634 \u0641\u0631\u0648\u0634"));	//Partial
		res.add(new SpinnerRtlInfo("15",	"--->   \u0646\u064a\u0645\u0647 \u06a9\u0627\u0631\u0647"));	//Partial
		//اداری
		res.add(new SpinnerRtlInfo("2",		"\u062f\u0641\u062a\u0631 \u06a9\u0627\u0631"));
		res.add(new SpinnerRtlInfo("16",	"--->   \u0645\u0646\u0627\u0633\u0628 \u06a9\u0627\u0631"));	//Partial
		res.add(new SpinnerRtlInfo("17",	"--->   \u0645\u0633\u06a9\u0648\u0646\u064a-\u0627\u062f\u0627\u0631\u064a"));	//Partial
		res.add(new SpinnerRtlInfo("18",	"--->   \u0633\u0646\u062f \u0645\u0633\u06a9\u0648\u0646\u064a"));	//Partial
		res.add(new SpinnerRtlInfo("19",	"--->   \u0633\u0646\u062f \u0627\u062f\u0627\u0631\u064a"));	//Partial
		res.add(new SpinnerRtlInfo("20",	"--->   \u0633\u0646\u062f \u062a\u062c\u0627\u0631\u064a"));	//Partial
		res.add(new SpinnerRtlInfo("21",	"--->   \u067e\u0632\u0634\u06a9\u0627\u0646"));	//Partial
		res.add(new SpinnerRtlInfo("22",	"--->   \u062a\u062c\u0627\u0631\u064a-\u0627\u062f\u0627\u0631\u064a"));	//Partial
		res.add(new SpinnerRtlInfo("23",	"--->   \u0645\u0648\u0633\u0633\u0647"));		//Partial
		//خانه
		res.add(new SpinnerRtlInfo("3",		" \u062e\u0627\u0646\u0647"));
		res.add(new SpinnerRtlInfo("46",	"--->   \u062e\u0627\u0646\u0647"));		//Partial
		//کلنگی
		res.add(new SpinnerRtlInfo("5",	"\u06a9\u0644\u0646\u06af\u064a"));
		res.add(new SpinnerRtlInfo("33",	"--->   \u0642\u0627\u0628\u0644 \u0633\u06a9\u0648\u0646\u062a"));		//Partial
		res.add(new SpinnerRtlInfo("34",	"--->   \u0628\u0627 \u062c\u0648\u0627\u0632"));			//Partial
		res.add(new SpinnerRtlInfo("37",	"--->   \u0628\u062f\u0648\u0646 \u062c\u0648\u0627\u0632"));		//Partial
		res.add(new SpinnerRtlInfo("38",	"--->   \u0628\u0627 \u0627\u0635\u0644\u0627\u062d\u064a"));		//Partial
		res.add(new SpinnerRtlInfo("39",	"--->   \u0628\u062f\u0648\u0646 \u0627\u0635\u0644\u0627\u062d\u064a"));	//Partial
		res.add(new SpinnerRtlInfo("40",	"--->   \u0628\u0627 \u062f\u0633\u062a\u0648\u0631"));		//Partial
		res.add(new SpinnerRtlInfo("41",	"--->   \u0632\u0645\u064a\u0646"));			//Partial
		res.add(new SpinnerRtlInfo("42",	"--->   \u0632\u0645\u064a\u0646 \u0628\u0627 \u062c\u0648\u0627\u0632"));	//Partial
		res.add(new SpinnerRtlInfo("43",	"--->   \u0628\u0627\u063a\u0686\u0647"));			//Partial
		res.add(new SpinnerRtlInfo("44",	"--->   \u0645\u0634\u0627\u0631\u06a9\u062a"));			//Partial
		//مغازه
		res.add(new SpinnerRtlInfo("6",		"\u0645\u063a\u0627\u0632\u0647"));
		res.add(new SpinnerRtlInfo("45",	"--->   \u0645\u063a\u0627\u0632\u0647"));		//Partial
		//ویلا
		res.add(new SpinnerRtlInfo("7",		"\u0648\u064a\u0644\u0627"));
		res.add(new SpinnerRtlInfo("24",	"--->   \u062f\u0648\u0628\u0644\u06a9\u0633"));		//Partial
		res.add(new SpinnerRtlInfo("25",	"--->   \u062a\u0631\u064a\u0628\u0644\u06a9\u0633"));		//Partial
		res.add(new SpinnerRtlInfo("26",	"--->   \u062f\u0648 \u0642\u0644\u0648"));		//Partial
		res.add(new SpinnerRtlInfo("27",	"--->   \u0633\u0647 \u0642\u0644\u0648"));		//Partial
		res.add(new SpinnerRtlInfo("28",	"--->   \u064a\u06a9 \u0637\u0628\u0642\u0647"));		//Partial
		//سوییت
		res.add(new SpinnerRtlInfo("8",		"\u0633\u0648\u064a\u064a\u062a"));
		res.add(new SpinnerRtlInfo("47",	"--->   \u0633\u0648\u064a\u064a\u062a"));		//Partial
		//مستغلات
		res.add(new SpinnerRtlInfo("9",		"\u0645\u0633\u062a\u063a\u0644\u0627\u062a"));
		res.add(new SpinnerRtlInfo("29",	"--->   \u062a\u0641\u06a9\u064a\u06a9 \u0634\u062f\u0647"));	//Partial
		res.add(new SpinnerRtlInfo("30",	"--->   \u062a\u0641\u06a9\u064a\u06a9 \u0646\u0634\u062f\u0647"));	//Partial
		res.add(new SpinnerRtlInfo("31",	"--->   \u062f\u0631 \u062d\u0627\u0644 \u062a\u0641\u06a9\u064a\u06a9"));//Partial
		res.add(new SpinnerRtlInfo("32",	"--->   \u0646\u064a\u0645\u0647 \u06a9\u0627\u0631\u0647"));	//Partial
		//اکازیون
		res.add(new SpinnerRtlInfo("48",	"\u0627\u06a9\u0627\u0632\u06cc\u0648\u0646"));
		
		return res;
	}
	
	/**
	 * The values other than "-1" are field names (creation_date, covered_size, age, price_1,
	 * price_2), several of which match the prefixes of the range parameters, and the selected one
	 * is sent as form_sorting.
	 */
	private List<SpinnerRtlInfo> getFormSortingItems()
	{
		List<SpinnerRtlInfo> res = new ArrayList<SpinnerRtlInfo>();
		
		res.add(new SpinnerRtlInfo("-1",				"\u0647\u06cc\u0686\u06a9\u062f\u0627\u0645"));
		res.add(new SpinnerRtlInfo("creation_date",		"\u062a\u0627\u0631\u06cc\u062e"));
		res.add(new SpinnerRtlInfo("covered_size",		"\u0632\u06cc\u0631\u0628\u0646\u0627"));
		res.add(new SpinnerRtlInfo("age",				"\u0633\u0646 \u0628\u0646\u0627"));
		res.add(new SpinnerRtlInfo("price_1", 			"\u0642\u06cc\u0645\u062a \u06a9\u0644 / \u0648\u062f\u06cc\u0639\u0647"));
		res.add(new SpinnerRtlInfo("price_2",			"\u0642\u06cc\u0645\u062a \u0645\u062a\u0631\u06cc / \u0627\u062c\u0627\u0631\u0647"));
		
		return res;
	}
	
	/**
	 * The value of the selected entry is sent as sorting_type; the "desc" entry passes that word
	 * through unchanged.
	 */
	private List<SpinnerRtlInfo> getSortingItems()
	{
		List<SpinnerRtlInfo> res = new ArrayList<SpinnerRtlInfo>();
		
		res.add(new SpinnerRtlInfo("-1",		"\u0647\u06cc\u0686\u06a9\u062f\u0627\u0645"));
		res.add(new SpinnerRtlInfo("desc",		"\u0646\u0632\u0648\u0644\u06cc"));
		res.add(new SpinnerRtlInfo("",			"\u0635\u0639\u0648\u062f\u06cc"));
		
		return res;
	}
	
	/**
	 * Returns a listener that closes this activity with finish(), which brings back whatever
	 * screen is below it on the back stack.
	 */
	private View.OnClickListener getCancelOnClickListener()
	{
		return new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		};
	}
	
	private View.OnClickListener getClearFormOnClickListener()
	{
		return new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Resets the form in the same field order the search handler reads, so any new
				// input needs a line here and a line there to stay in step.
				edAgeFrom.setText("");
				edAgeTo.setText("");
				edBedroomsFrom.setText("");
				edBedroomsTo.setText("");
				edCoveredSizeFrom.setText("");
				edCoveredSizeTo.setText("");
				edPrice1From.setText("");
				edPrice1To.setText("");
				edPrice2From.setText("");
				edPrice2To.setText("");
				edRegion.setText("");
				edTown_code_1.setText("");
				edTown_code_2.setText("");
				chbLift.setChecked(false);
				chbParking.setChecked(false);
				chbStorage.setChecked(false);
				// Spinners are reset by value, not by position, so this depends on each item list
				// still holding a "-1" entry.
				spCategory.setSelectedByValue("-1");
				spContractType.setSelectedByValue("-1");
				spFileHistory.setSelectedByValue("-1");
				spFormSorting.setSelectedByValue("-1");
				spSortingType.setSelectedByValue("-1");
			};
		};
	}
	
	private View.OnClickListener getSearchOnClickListener()
	{
		return new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Build a query string from the form. Each non-empty text field adds "name=value&"
				// in this fixed order, with the text as typed (the free-text region URL-encoded).
				String params = "";
				// Only a non-empty field adds a pair, and the value is sent as typed, so a field
				// holding only spaces still adds its parameter.
				if (edAgeFrom.getText().toString().length() > 0)		params += "age_from="+edAgeFrom.getText().toString()+"&";
				if (edAgeTo.getText().toString().length() > 0)			params += "age_to="+edAgeTo.getText().toString()+"&";
				if (edBedroomsFrom.getText().toString().length() > 0)	params += "bedrooms_from="+edBedroomsFrom.getText().toString()+"&";
				if (edBedroomsTo.getText().toString().length() > 0)		params += "bedrooms_to="+edBedroomsTo.getText().toString()+"&";
				if (edCoveredSizeFrom.getText().toString().length() > 0)params += "covered_size_from="+edCoveredSizeFrom.getText().toString()+"&";
				if (edCoveredSizeTo.getText().toString().length() > 0)	params += "covered_size_to="+edCoveredSizeTo.getText().toString()+"&";
				if (edPrice1From.getText().toString().length() > 0)		params += "price_1_from="+edPrice1From.getText().toString()+"&";
				if (edPrice1To.getText().toString().length() > 0)		params += "price_1_to="+edPrice1To.getText().toString()+"&";
				if (edPrice2From.getText().toString().length() > 0)		params += "price_2_from="+edPrice2From.getText().toString()+"&";
				if (edPrice2To.getText().toString().length() > 0)		params += "price_2_to="+edPrice2To.getText().toString()+"&";
				if (edTown_code_1.getText().toString().length() > 0)	params += "town_code_1="+edTown_code_1.getText().toString()+"&";
				if (edTown_code_2.getText().toString().length() > 0)	params += "town_code_2="+edTown_code_2.getText().toString()+"&";
				if (edRegion.getText().toString().length() > 0)			params += "region="+encode(edRegion.getText().toString())+"&";
				
				// Spinner parameters come after the text fields, and each spinner's selected value
				// is compared with the "-1" placeholder before its pair is added.
				if (spCategory.getSelectedId() != "-1")					params += "category_id="+spCategory.getSelectedId()+"&";
				if (spContractType.getSelectedId() != "-1")				params += "contract_type="+spContractType.getSelectedId()+"&";
				if (spFileHistory.getSelectedId() != "-1")				params += "filehistory="+spFileHistory.getSelectedId()+"&";
				if (spFormSorting.getSelectedId() != "-1")				params += "form_sorting="+spFormSorting.getSelectedId()+"&";
				if (spSortingType.getSelectedId() != "-1")				params += "sorting_type="+spSortingType.getSelectedId()+"&";
				
				// Checkbox flags come after the spinners, and the value is always the literal ON.
				if (chbLift.isChecked())								params += "lift=ON&";
				if (chbParking.isChecked())								params += "parking=ON&";
				if (chbStorage.isChecked())								params += "storage=ON&";
				
				// These three fixed pairs are added on every search, whatever the form holds, so
				// the query is never empty.
				params += "cu=137&";
				params += "se=1&";
				params += "strmode=search&";
				
				// Removes the one trailing "&" left by the last pair. Worked example: age from 5
				// with lift checked gives "age_from=5&" and "lift=ON&", and the fixed tail makes
				// "...&cu=137&se=1&strmode=search&", which becomes "...&strmode=search" after this
				// step.
				if (params.length() > 0)
					params = params.substring(0, params.length() - 1);
				
				// The list screen gets the query string in the "params" extra and the TYPE_FILES
				// constant in the "type" extra; this screen stays on the back stack beneath it.
				Intent i = new Intent(ActivitySearch.this, ActivityLists.class);
				i.putExtra("type", ActivityLists.TYPE_FILES);
				i.putExtra("params", params);
				
				startActivity(i);
			}
		};
	}
	
	@Override
	public void onBackPressed()
	{
		// The activity closes on back only when checkLeftMenu returns true; otherwise the press
		// does nothing more here, and super.onBackPressed is never called.
		if (checkLeftMenu()) finish();
	}
}
