/*
 * Shows one of five server-backed lists (files, own files, news, occasions, FAQ) in a single
 * ListView, chosen by the "type" intent extra and loaded page by page. loadItems advances the
 * shared page counter and hands off to a per-type loader, which checks connectivity, shows a wait
 * dialog and asks MMServices for that page with a receiver. Each receiver appends parsed items to
 * its accumulating list, binds or refreshes the adapter on the UI thread while keeping the scroll
 * position, and clears flag_loading; empty or unparsable replies roll page back. The scroll
 * listener calls loadItems again when the end of the list is visible and flag_loading is clear.
 * The own-files list also opens screens to add or edit entries, deletes entries, and sends the
 * user to login when the server rejects the session.
 */
package parsa.mobile.melkeman;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import parsa.mobile.melkeman.mm.MMServices;
import parsa.mobile.melkeman.mm.components.FaqController;
import parsa.mobile.melkeman.mm.components.FaqInfo;
import parsa.mobile.melkeman.mm.components.FileController;
import parsa.mobile.melkeman.mm.components.FileInfo;
import parsa.mobile.melkeman.mm.components.MyFileController;
import parsa.mobile.melkeman.mm.components.MyFileInfo;
import parsa.mobile.melkeman.mm.components.NewsController;
import parsa.mobile.melkeman.mm.components.NewsInfo;
import parsa.mobile.melkeman.mm.components.OcasionController;
import parsa.mobile.melkeman.mm.components.OcasionInfo;
import parsa.mobile.melkeman.mm.components.UserController;
import parsa.mobile.melkeman.mm.components.adapters.FaqAdapter;
import parsa.mobile.melkeman.mm.components.adapters.FilesAdapter;
import parsa.mobile.melkeman.mm.components.adapters.MyFileAdapter;
import parsa.mobile.melkeman.mm.components.adapters.NewsAdapter;
import parsa.mobile.melkeman.mm.components.adapters.OcasionsAdapter;
import parsa.mobile.paf.utility.Utils;
import parsa.mobile.paf.utility.webservice.RequestSender;

public class ActivityLists extends ActivityBase {
    /**
     * Values of the "type" intent extra that select the list shown here; the same value is
     * forwarded to ActivityDetails with a selected item.
     */
    public static final int TYPE_FILES = 1;
    public static final int TYPE_MYFILES = 2;
    public static final int TYPE_NEWS = 3;
    public static final int TYPE_OCASION = 4;
    public static final int TYPE_FAQ = 5;

    /**
     * Read once in onCreate and checked on every loadItems call, so one instance shows only one
     * kind of list.
     */
    private int type;
    private ListView lv;
    /**
     * Each adapter is built on the first successful page of its kind and reused for later pages;
     * only the adapter matching type is ever created in an instance.
     */
    private FilesAdapter adapterFile;
    private OcasionsAdapter adapterOcasion;
    private NewsAdapter adapterNews;
    private FaqAdapter adapterFaq;
    private MyFileAdapter adapterMyFile;
    /**
     * Number of the last page requested. It is incremented before each request and decremented
     * when a reply is empty or cannot be parsed. Example: pages 1 and 2 load, page 3 returns "[]",
     * page drops back to 2.
     */
    private int page = 0;
    /**
     * Each list accumulates every page received so far and is what its adapter is built with and
     * later handed again through setList.
     */
    private List<FileInfo> listFile = new ArrayList<FileInfo>();
    private List<OcasionInfo> listOcasion = new ArrayList<OcasionInfo>();
    private List<NewsInfo> listNews = new ArrayList<NewsInfo>();
    private List<FaqInfo> listFaq = new ArrayList<FaqInfo>();
    private List<MyFileInfo> listMyFile = new ArrayList<MyFileInfo>();

    /**
     * Keeps a new page from being requested while one is pending. Set by the scroll listener and
     * cleared only after a page is added to its list, so after an empty or unparsable page it
     * stays set and later scrolls to the end send no request.
     */
    private boolean flag_loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lists);
        initialTopMenu();

        // The launching intent must carry extras. A missing "type" reads as 0, which matches no
        // case in loadItems, so nothing is loaded and no title is set.
        type = getIntent().getExtras().getInt("type");
        lv = (ListView) findViewById(R.id.lists_lv);

        lv.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // load the next page once the end of the list is reached
                if (firstVisibleItem + visibleItemCount == totalItemCount
                        && totalItemCount != 0) {
                    // onScroll fires repeatedly while the last row stays visible; the flag lets
                    // only the first of those calls start a request. The totalItemCount check
                    // skips the empty list before the first page arrives. Example: 10 rows visible
                    // from row 10 of 20 gives 10 + 10 == 20.
                    if (flag_loading == false) {
                        flag_loading = true;
                        loadItems();
                    }
                }
            }
        });

        // The first page is requested without setting flag_loading; the list is still empty, so
        // the scroll listener cannot fire until a page is shown.
        loadItems();
    }

    /**
     * Advances page, then sets the header title and calls the loader for the current type. Click
     * listeners are attached only when page becomes 1, since the list view keeps one listener for
     * all later pages.
     */
    protected void loadItems() {
        page++;
        switch (type) {
            case TYPE_FILES:
                if (page == 1) {
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
                            // Files rows pass only the row id to ActivityDetails, while news and
                            // occasion rows pass their whole item as JSON.
                            long id = adapterFile.getItemId(position);
                            Intent intent = new Intent(getApplicationContext(), ActivityDetails.class);
                            intent.putExtra("type", type);
                            intent.putExtra("id", id);

                            startActivity(intent);
                        }
                    });
                }
                ((TextView) findViewById(R.id.ph_title).findViewById(R.id.ph_tvTitle)).setText(R.string.main_icon_tvFiles);
                loadFilesList();
                break;
            case TYPE_MYFILES:
                if (page == 1) {
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
                            // Opens ActivityFileAdd with the chosen file as JSON and finishes this
                            // list, unlike the other types, whose list stays open beneath the
                            // details screen.
                            MyFileInfo selected = adapterMyFile.getItem(position);

                            Intent intent = new Intent(getApplicationContext(), ActivityFileAdd.class);
                            intent.putExtra("page", "A");
                            intent.putExtra("file", selected.toJSONString());
                            startActivity(intent);
                            finish();
                        }
                    });
                }
                ((TextView) findViewById(R.id.ph_title).findViewById(R.id.ph_tvTitle)).setText(R.string.main_icon_tvMyFile);
                loadMyFileList();
                break;
            case TYPE_NEWS:
                if (page == 1) {
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
                            NewsInfo selected = adapterNews.getItem(position);

                            Intent intent = new Intent(getApplicationContext(), ActivityDetails.class);
                            intent.putExtra("type", type);
                            intent.putExtra("newsinfo", selected.toJSONString());

                            startActivity(intent);
                        }
                    });
                }
                ((TextView) findViewById(R.id.ph_title).findViewById(R.id.ph_tvTitle)).setText(R.string.main_icon_tvNews);
                loadNewsList();
                break;
            case TYPE_OCASION:
                if (page == 1) {
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
                            OcasionInfo selected = adapterOcasion.getItem(position);

                            Intent intent = new Intent(getApplicationContext(), ActivityDetails.class);
                            intent.putExtra("type", type);
                            intent.putExtra("ocasioninfo", selected.toJSONString());

                            startActivity(intent);
                        }
                    });
                }
                ((TextView) findViewById(R.id.ph_title).findViewById(R.id.ph_tvTitle)).setText(R.string.main_icon_tvOcasion);
                loadOcasionsList();
                break;
            // FAQ rows get no click listener, so selecting one does nothing.
            case TYPE_FAQ:
                ((TextView) findViewById(R.id.ph_title).findViewById(R.id.ph_tvTitle)).setText(R.string.main_icon_tvFaq);
                loadFaqList();
                break;
        }
    }

    private void loadFilesList() {
        if (Utils.isNetworkConnected(this)) {
            // Optional filter from the launching intent; null becomes an empty string before it is
            // passed to fetchFiles.
            String params = getIntent().getExtras().getString("params");
            if (params == null) params = "";

            showWaiting(getString(R.string.PLEASE_WAIT), getString(R.string.LOADING), true, null);

            // The page sent is the value loadItems has just incremented; the reply comes back
            // through filesReceiver.
            MMServices.getInstance().fetchFiles(this, filesReceiver(), page, params);
        } else {
            showMessage(getString(R.string.NOINTERNET_CONNECTION));
        }
    }

    private RequestSender.ResponseReceiver filesReceiver() {
        return new RequestSender.ResponseReceiver() {
            @Override
            public void gotResponse(Object tag, StringBuffer result, StringBuffer cookies) {
                // A null, empty or "[]" body means no items: page is rolled back, nothing is added
                // and flag_loading stays set.
                if (result == null || result.toString().length() == 0 ||
                        result.toString().equals("[]")) {
                    page--;
                    dismissWaiting();
                } else {
                    dismissWaiting();
                    // The list view is only touched inside runOnUiThread, which runs the work on
                    // the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The scroll position is captured before setAdapter, which returns the
                            // list to its top, and restored with setSelectionFromTop afterwards.
                            // top is the pixel offset of the first visible row, or 0 when no row
                            // is laid out.
                            int index = lv.getFirstVisiblePosition();
                            View v = lv.getChildAt(0);
                            int top = (v == null) ? 0 : v.getTop();

                            List<FileInfo> list;
                            // A null from loadFromJson means the body could not be read as items,
                            // and page is rolled back as for an empty reply. The files body is
                            // parsed as received, without the <br> rewrite used by the other
                            // lists.
                            if ((list = FileController.getInstance(ActivityLists.this).loadFromJson(result.toString())) == null) {
                                page--;
                            } else {
                                listFile.addAll(list);

                                if (adapterFile == null) {
                                    adapterFile = new FilesAdapter(ActivityLists.this, listFile);
                                } else {
                                    // The adapter is built once with listFile and handed listFile
                                    // again after each append.
                                    adapterFile.setList(listFile);
                                }

                                lv.setAdapter(adapterFile);
                                adapterFile.notifyDataSetChanged();
                                lv.setSelectionFromTop(index, top);
                                flag_loading = false;
                            }
                        }
                    });
                }
            }
        };
    }

    private void loadOcasionsList() {
        if (Utils.isNetworkConnected(this)) {
            // The occasion, news and FAQ requests send an empty params string.
            String params = "";

            showWaiting(getString(R.string.PLEASE_WAIT), getString(R.string.LOADING), true, null);

            MMServices.getInstance().fetchOcasions(this,
                    ocasionReceiver(),
                    page,
                    params);
        } else {
            showMessage(getString(R.string.NOINTERNET_CONNECTION));
        }
    }

    private RequestSender.ResponseReceiver ocasionReceiver() {
        return new RequestSender.ResponseReceiver() {
            @Override
            public void gotResponse(Object tag, StringBuffer result, StringBuffer cookies) {
                if (result == null || result.toString().length() == 0 ||
                        result.toString().equals("[]")) {
                    page--;
                    dismissWaiting();
                } else {
                    dismissWaiting();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int index = lv.getFirstVisiblePosition();
                            View v = lv.getChildAt(0);
                            int top = (v == null) ? 0 : v.getTop();

                            // Each run of three or more consecutive <br> tags becomes one newline,
                            // then every remaining <br> becomes its own newline. Example:
                            // "a<br><br><br>b" gives "a\nb", while "a<br><br>b" gives "a\n\nb".
                            List<OcasionInfo> list = OcasionController.getInstance(ActivityLists.this).loadFromJson(result.toString().replaceAll("(\\<br\\>)\\1{2,}", "\n").replaceAll("<br>", "\n"));
                            // A body that cannot be turned into items rolls the page back, as in the files list.
                            if (list == null) {
                                page--;
                                return;
                            }
                            listOcasion.addAll(list);

                            if (adapterOcasion == null) {
                                adapterOcasion = new OcasionsAdapter(ActivityLists.this, listOcasion);
                            } else {
                                adapterOcasion.setList(listOcasion);
                            }

                            lv.setAdapter(adapterOcasion);
                            adapterOcasion.notifyDataSetChanged();
                            lv.setSelectionFromTop(index, top);
                            // Cleared only after the page is in the list, so the next scroll to
                            // the end can request another page.
                            flag_loading = false;
                        }
                    });
                }
            }
        };
    }

    /**
     * Same flow as the occasions loader, answered by newsReceiver.
     */
    private void loadNewsList() {
        if (Utils.isNetworkConnected(this)) {
            String params = "";

            showWaiting(getString(R.string.PLEASE_WAIT), getString(R.string.LOADING), true, null);

            MMServices.getInstance().fetchNews(this,
                    newsReceiver(),
                    page,
                    params);
        } else {
            showMessage(getString(R.string.NOINTERNET_CONNECTION));
        }
    }

    private RequestSender.ResponseReceiver newsReceiver() {
        return new RequestSender.ResponseReceiver() {
            @Override
            public void gotResponse(Object tag, StringBuffer result, StringBuffer cookies) {
                // Same empty-reply handling as filesReceiver; the wait dialog is dismissed before
                // the UI work is posted.
                if (result == null || result.toString().length() == 0 ||
                        result.toString().equals("[]")) {
                    page--;
                    dismissWaiting();
                } else {
                    dismissWaiting();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int index = lv.getFirstVisiblePosition();
                            View v = lv.getChildAt(0);
                            int top = (v == null) ? 0 : v.getTop();

                            // Same <br> rewrite as in the occasions list before parsing.
                            List<NewsInfo> list = NewsController.getInstance(ActivityLists.this).loadFromJson(result.toString().replaceAll("(\\<br\\>)\\1{2,}", "\n").replaceAll("<br>", "\n"));
                            // A body that cannot be turned into items rolls the page back, as in the files list.
                            if (list == null) {
                                page--;
                                return;
                            }
                            listNews.addAll(list);

                            if (adapterNews == null) {
                                adapterNews = new NewsAdapter(ActivityLists.this, listNews);
                            } else {
                                adapterNews.setList(listNews);
                            }

                            lv.setAdapter(adapterNews);
                            adapterNews.notifyDataSetChanged();
                            lv.setSelectionFromTop(index, top);
                            flag_loading = false;
                        }
                    });
                }
            }
        };
    }

    /**
     * Same flow as the news loader, answered by faqReceiver.
     */
    private void loadFaqList() {
        if (Utils.isNetworkConnected(this)) {
            String params = "";

            showWaiting(getString(R.string.PLEASE_WAIT), getString(R.string.LOADING), true, null);

            MMServices.getInstance().fetchFaqs(this,
                    faqReceiver(),
                    page,
                    params);
        } else {
            showMessage(getString(R.string.NOINTERNET_CONNECTION));
        }
    }

    private RequestSender.ResponseReceiver faqReceiver() {
        return new RequestSender.ResponseReceiver() {
            @Override
            public void gotResponse(Object tag, StringBuffer result, StringBuffer cookies) {
                if (result == null || result.toString().length() == 0 ||
                        result.toString().equals("[]")) {
                    page--;
                    dismissWaiting();
                } else {
                    dismissWaiting();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int index = lv.getFirstVisiblePosition();
                            View v = lv.getChildAt(0);
                            int top = (v == null) ? 0 : v.getTop();

                            // Same <br> rewrite as in the occasions list before parsing.
                            List<FaqInfo> list = FaqController.getInstance(ActivityLists.this).loadFromJson(result.toString().replaceAll("(\\<br\\>)\\1{2,}", "\n").replaceAll("<br>", "\n"));
                            // A body that cannot be turned into items rolls the page back, as in the files list.
                            if (list == null) {
                                page--;
                                return;
                            }
                            listFaq.addAll(list);

                            if (adapterFaq == null) {
                                adapterFaq = new FaqAdapter(ActivityLists.this, listFaq);
                            } else {
                                adapterFaq.setList(listFaq);
                            }

                            lv.setAdapter(adapterFaq);
                            adapterFaq.notifyDataSetChanged();
                            lv.setSelectionFromTop(index, top);
                            flag_loading = false;
                        }
                    });
                }
            }
        };
    }

    private void loadMyFileList() {
        // The new-file button appears only for the own-files list; this runs on every page load
        // and sets the same listener each time.
        Button ibtnNewFile = (Button) findViewById(R.id.ibtnNewFile);
        ibtnNewFile.setVisibility(View.VISIBLE);

        ibtnNewFile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityLists.this, ActivityFileAdd.class);
                intent.putExtra("page", "A");
                startActivity(intent);
                // Adding a file also finishes this list.
                finish();
            }
        });

        if (Utils.isNetworkConnected(this)) {
            // The request is tied to the signed-in member, so getCurrentUser() must return a user
            // whenever this list is opened.
            String params = "member_id=" + getCurrentUser().getMember_id();

            showWaiting(getString(R.string.PLEASE_WAIT), getString(R.string.LOADING), true, null);

            MMServices.getInstance().fetchMyFiles(this, myFileReceiver(), page, params);
        } else {
            showMessage(getString(R.string.NOINTERNET_CONNECTION));
        }
    }

    private RequestSender.ResponseReceiver myFileReceiver() {
        return new RequestSender.ResponseReceiver() {
            @Override
            public void gotResponse(Object tag, StringBuffer result, StringBuffer cookies) {
                // Only null or empty bodies are handled here. "[]" and the session check are
                // handled inside the runnable, which also dismisses the wait dialog.
                if (result == null || result.toString().length() == 0) {
                    page--;
                    dismissWaiting();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissWaiting();
                            if (result.toString().equals("[]")) {
                                // The not-found message shows only when the third or later page
                                // comes back empty; an empty first or second page is rolled back
                                // with no message. Example: page is 3 and the reply is "[]", so
                                // the message shows and page becomes 2.
                                if (page > 2)
                                    showMessage("مورد یافت نشد!");
                                page--;
                            } else if (result.toString().contains("\"result\":\"false\"")) {
                                // session is no longer valid, force a new login
                                showMessage("ابتدا باید وارد شوید!");

                                // Stored login state is cleared before the login screen opens, and
                                // this list is finished.
                                UserController.getInstance(getApplicationContext()).setLogoutAll();

                                startActivity(new Intent(ActivityLists.this, ActivityLogin.class));
                                finish();
                            } else {
                                int index = lv.getFirstVisiblePosition();
                                View v = lv.getChildAt(0);
                                int top = (v == null) ? 0 : v.getTop();

                                // Same <br> rewrite as in the occasions list before parsing.
                                List<MyFileInfo> list = MyFileController.getInstance(ActivityLists.this).loadFromJson(result.toString().replaceAll("(\\<br\\>)\\1{2,}", "\n").replaceAll("<br>", "\n"));

                                if (list == null) {
                                    page--;
                                } else {
                                    listMyFile.addAll(list);
                                    if (adapterMyFile == null) {
                                        // The own-files adapter is subclassed here so that its
                                        // deleteItem hook asks for confirmation, calls the remove
                                        // service and handles the reply within this activity.
                                        adapterMyFile = new MyFileAdapter(ActivityLists.this, listMyFile) {
                                            @Override
                                            public void deleteItem(final MyFileInfo obj) {
                                                ActivityLists.this.showConfirmBox("ملک مورد نظر حذف شود؟", "بله", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        if (Utils.isNetworkConnected(ActivityLists.this)) {
                                                            ActivityLists.this.showWaiting(ActivityLists.this.getString(R.string.PLEASE_WAIT), ActivityLists.this.getString(R.string.LOADING), true, null);

                                                            // The file to delete is identified to the service by
                                                            // its code.
                                                            MMServices.getInstance().removeFile(ActivityLists.this, removeFileReceiver(), obj.getCode());
                                                        } else {
                                                            ActivityLists.this.showMessage(ActivityLists.this.getString(R.string.NOINTERNET_CONNECTION));
                                                        }
                                                    }
                                                }, "خیر");
                                            }

                                            private RequestSender.ResponseReceiver removeFileReceiver() {
                                                return new RequestSender.ResponseReceiver() {
                                                    @Override
                                                    public void gotResponse(Object tag, StringBuffer result, StringBuffer cookies) {
                                                        // The wait dialog closes on every reply. A null
                                                        // response or a body that is not JSON is reported
                                                        // as a missing connection.
                                                        ActivityLists.this.dismissWaiting();
                                                        if (result == null) {
                                                            ActivityLists.this.showMessageForce(ActivityLists.this.getString(R.string.NOINTERNET_CONNECTION));
                                                        } else {
                                                            JSONObject res = null;
                                                            try {
                                                                res = new JSONObject(result.toString());
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                                ActivityLists.this.showMessageForce(ActivityLists.this.getString(R.string.NOINTERNET_CONNECTION));
                                                            }
                                                            // A parsed reply always shows its "message" text;
                                                            // only a "result" equal to "true" reloads, and
                                                            // optString returns an empty string for a missing
                                                            // key, so no reload happens then.
                                                            if (res != null) {
                                                                ActivityLists.this.showMessageForce(res.optString("message"));
                                                                if (res.optString("result").equals("true")) {
                                                                    // reload the list of own files
                                                                    Intent intent = new Intent(ActivityLists.this, ActivityLists.class);
                                                                    // Starting a fresh instance with TYPE_MYFILES begins
                                                                    // again at page 1 with empty lists, so the deleted
                                                                    // file no longer appears without editing the adapter
                                                                    // in place.
                                                                    intent.putExtra("type", TYPE_MYFILES);
                                                                    ActivityLists.this.startActivity(intent);
                                                                    ActivityLists.this.finish();
                                                                }
                                                            }
                                                        }
                                                    }
                                                };
                                            }
                                        };
                                    } else {
                                        adapterMyFile.setList(listMyFile);
                                    }

                                    lv.setAdapter(adapterMyFile);
                                    adapterMyFile.notifyDataSetChanged();
                                    lv.setSelectionFromTop(index, top);
                                    flag_loading = false;
                                }
                            }
                        }
                    });
                }
            }
        };
    }

    @Override
    public void onBackPressed() {
        // The screen finishes only when checkLeftMenu() returns true. super.onBackPressed() is not
        // called, so otherwise the press has no further effect here.
        if (checkLeftMenu())
            finish();
    }
}
