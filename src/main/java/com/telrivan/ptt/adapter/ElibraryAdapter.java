/*
 * Drives a home-style RecyclerView screen. It turns a list of BaseElibraryItem rows, each
 * returning an int type, into one of thirteen holder kinds: titles, section rows with nested
 * horizontal ImageAdapter lists, a category strip, a single banner image or a banner carousel.
 * Taps in the nested lists come back through two listener interfaces. A category tap opens
 * CategoriesActivity. An item tap stores its type and parent_aid and calls FeedDetail, which
 * fetches detail JSON with Retrofit and RxJava, then opens DetailActivity or shows a message
 * dialog. The token and language used by those calls, and the two typefaces used in binding, are
 * loaded in onCreateViewHolder, so they are only set once at least one row has been created.
 */
package com.telrivan.ptt.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.telrivan.ptt.MySharedPreferences;
import com.telrivan.ptt.R;
import com.telrivan.ptt.activity.CategoriesActivity;
import com.telrivan.ptt.activity.DetailActivity;
import com.telrivan.ptt.activity.ProgressDialogBase;
import com.telrivan.ptt.banner.MaterialBanner;
import com.telrivan.ptt.banner.holder.ImageHolderView;
import com.telrivan.ptt.banner.holder.ViewHolderCreator;
import com.telrivan.ptt.banner.view.indicator.CirclePageIndicator;
import com.telrivan.ptt.epubtest.MyApplication;
import com.telrivan.ptt.holder.BannerImageHolder;
import com.telrivan.ptt.holder.BannerViewHolder;
import com.telrivan.ptt.holder.BookViewHolder;
import com.telrivan.ptt.holder.CategoriesViewHolder;
import com.telrivan.ptt.holder.Cd_DvdViewHolder;
import com.telrivan.ptt.holder.EbookViewHolder;
import com.telrivan.ptt.holder.EmagazineViewHolder;
import com.telrivan.ptt.holder.InformationViewHolder;
import com.telrivan.ptt.holder.MagazineViewHolder;
import com.telrivan.ptt.holder.MultimediaViewHolder;
import com.telrivan.ptt.holder.PopularViewHolder;
import com.telrivan.ptt.holder.ReleasesViewHolder;
import com.telrivan.ptt.holder.TitleViewHolder;
import com.telrivan.ptt.json.Banner;
import com.telrivan.ptt.json.BannerData;
import com.telrivan.ptt.json.Constant;
import com.telrivan.ptt.json.ErrorRequest;
import com.telrivan.ptt.model.BannerImage;
import com.telrivan.ptt.model.BannerItem;
import com.telrivan.ptt.model.BaseElibraryItem;
import com.telrivan.ptt.model.BookItem;
import com.telrivan.ptt.model.CategoriesItem;
import com.telrivan.ptt.model.EbookItem;
import com.telrivan.ptt.model.EmagazineItem;
import com.telrivan.ptt.model.InformationItem;
import com.telrivan.ptt.model.KnowledgeResourceItem;
import com.telrivan.ptt.model.MagazineItem;
import com.telrivan.ptt.model.MultimediaItem;
import com.telrivan.ptt.model.PopularItem;
import com.telrivan.ptt.model.ReleasesItem;
import com.telrivan.ptt.model.TitleItem;
import com.telrivan.ptt.rest.ApiClient;
import com.telrivan.ptt.rest.ApiInterface;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as the click listener for every nested ImageAdapter (through onPositiveViewClick) and for
 * the category strip adapter (through the two-argument onCategoriesClick). The nested
 * OnItemClickListener declared below is a separate three-argument callback.
 */
public class ElibraryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        ImageAdapter.OnItemClickListener,ImageAdapter_new_Categories.OnItemClickListenerCategories{

    /**
     * Session token read from the "my_user_prefs" preferences in onCreateViewHolder. It is an
     * empty string when no token is stored, and null until the first holder is created.
     */
    String Token;
    /**
     * language picks Thai or default error text in FeedDetail, and only the exact value "th"
     * selects Thai. typeDetail and Parent_aidDetail keep the last tapped item's request arguments
     * so the retry dialog can repeat the same FeedDetail call.
     */
    String language,typeDetail,Parent_aidDetail;
    private FragmentActivity mActivity;
    /**
     * Banner pages built by initData. One list is shared by every banner bind, and it is cleared
     * and refilled each time.
     */
    private List<BannerData> list = new ArrayList<>();
    /**
     * Recreated on every banner bind by initIndicator and attached later in banner(), so it must
     * be built before banner() runs.
     */
    private CirclePageIndicator circlePageIndicator;
    /**
     * Rows to show. Position i here is position i in the RecyclerView, and that row's getType()
     * chooses its holder.
     */
    private List<BaseElibraryItem> orderDetailItemList = new ArrayList<>();
    /**
     * Loaded from assets in onCreateViewHolder and read by the setup methods while binding. Bold
     * is used for plain title rows and bold italic for section headers.
     */
    Typeface font_boldItalic,font_bold;
    private OnItemClickListener onItemClickListener;

    /**
     * Callback for a category choice that carries two title strings and an aid; it is registered
     * through setOnItemClickListener.
     */
    public interface OnItemClickListener{
        void onCategoriesClick(String titleTh, String titleEn, String aid);
    }
    /**
     * Keeps the activity as the context for inflating, Glide, preferences, dialogs and every
     * Intent this adapter starts.
     */
    public ElibraryAdapter(FragmentActivity activity) {
        this.mActivity = activity;
    }

    /**
     * Copies aid, cid, title and both cover image URLs from each banner result into a fresh
     * BannerData, so three results give three pages, then hands the list to banner(). The list is
     * cleared first so a rebind does not append the pages twice.
     */
    private void initData(final Banner banner, final MaterialBanner materialBanner) {
        list.clear();
        for (int i = 0; i < banner.getResult().size(); i++) {
            BannerData data = new BannerData();
            data.setAid(banner.getResult ().get(i).getAid());
            data.setCid(banner.getResult ().get(i).getCid());
            data.setTitle(banner.getResult ().get(i).getTitle());
            data.setCover_image_actual(banner.getResult ().get(i).getCover_image_actual());
            data.setCover_image_thumb(banner.getResult ().get(i).getCover_image_thumb());
            list.add(data);
        }
        banner(materialBanner);
    }

    /**
     * White stroke and fill, a 3dp radius converted to pixels through MaterialBanner.dip2Pix, and
     * a spacing of 20 passed to setBetween.
     */
    private void initIndicator() {
        circlePageIndicator = new CirclePageIndicator(mActivity);
        circlePageIndicator.setStrokeColor(Color.WHITE);
        circlePageIndicator.setFillColor(Color.WHITE);
        circlePageIndicator.setRadius(MaterialBanner.dip2Pix(mActivity, 3));
        circlePageIndicator.setBetween(20);
    }

    /**
     * Order matters here: the indicator has to exist before initData reaches banner(), which
     * attaches it.
     */
    private void setupBanner(BannerViewHolder viewHolder, BannerItem bannerItem) {
        initIndicator ();
        initData(bannerItem.getBanner(),viewHolder.materialBanner);
    }

    /**
     * Loads the row's image as a bitmap. The colorbanner colour shows while the image loads and
     * also when the load fails.
     */
    private void setupBannerImage(BannerImageHolder viewHolder, BannerImage bannerImage) {
        Glide.with(mActivity).load(bannerImage.getImage()).asBitmap()
                    .error(R.color.colorbanner)
                    .placeholder(R.color.colorbanner)
                    .into(viewHolder.bannerImage);
    }

    /**
     * Sets the header text in bold italic and adds a horizontal list of the item's results. A new
     * ImageAdapter is created on every bind, with this adapter as its listener, so taps reach
     * onPositiveViewClick.
     */
    private void setupReleases(ReleasesViewHolder viewHolder, ReleasesItem releasesItem){
        viewHolder.txtTitle.setText(releasesItem.getTxtTitle());
        viewHolder.txtTitle.setTypeface(font_boldItalic);

        ImageAdapter itemReleases = new ImageAdapter(mActivity, releasesItem.getResultBeen());
        viewHolder.recyclerView.setAdapter(itemReleases);
        itemReleases.setOnItemClickListener(this);
    }

    /**
     * Same pattern as setupReleases, using the popular item's title and results; neither of these
     * two rows wires a button to CategoriesActivity.
     */
    private void setupPopular(PopularViewHolder viewHolder, PopularItem popularItem){
        viewHolder.txtTitle.setText(popularItem.getTxtTitle());
        viewHolder.txtTitle.setTypeface(font_boldItalic);

        ImageAdapter itemPopular = new ImageAdapter(mActivity, popularItem.getResultBeen());
        viewHolder.recyclerView.setAdapter(itemPopular);
        itemPopular.setOnItemClickListener(this);
    }

    /**
     * Scales only the alpha channel and keeps red, green and blue. For example, an opaque colour
     * (alpha 255) with factor 0.5f gives round(127.5) = 128.
     */
    public int adjustAlpha(int color, float factor) {
        int alpha = Math.round(Color.alpha(color) * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Besides the title and list, the header button opens CategoriesActivity with this row's title
     * and the fixed Aid "1". The other section rows do the same with their own fixed Aid: magazine
     * "2", ebook "3", e-magazine "4", multimedia "5", information "6" and resource "7".
     */
    private void setupBook(BookViewHolder viewHolder, final BookItem bookItem){
        viewHolder.txtTitle.setText(bookItem.getTxtTitle());
        viewHolder.txtTitle.setTypeface(font_boldItalic);

        ImageAdapter itemBook = new ImageAdapter(mActivity, bookItem.getResultBeen());
        viewHolder.recyclerView.setAdapter(itemBook);
        itemBook.setOnItemClickListener(this);

        // bookItem is final so the anonymous listener can read it at tap time. Each rebind
        // replaces the listener, so a tap always uses the item bound most recently.
        viewHolder.bt_imgThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, CategoriesActivity.class);
                intent.putExtra("Title",bookItem.getTxtTitle());
                intent.putExtra("Aid","1");
                mActivity.startActivity(intent);
            }
        });

    }

    /**
     * Unlike the other section rows, this row's button field is bt_imgThumb_cate rather than
     * bt_imgThumb.
     */
    private void setupMagazine(MagazineViewHolder viewHolder, final MagazineItem magazineItem){
        viewHolder.txtTitle.setText(magazineItem.getTxtTitle());
        viewHolder.txtTitle.setTypeface(font_boldItalic);

        ImageAdapter itemAdapter = new ImageAdapter(mActivity, magazineItem.getResultBeen());
        viewHolder.recyclerView.setAdapter(itemAdapter);
        itemAdapter.setOnItemClickListener(this);

        viewHolder.bt_imgThumb_cate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, CategoriesActivity.class);
                intent.putExtra("Title",magazineItem.getTxtTitle());
                intent.putExtra("Aid","2");
                mActivity.startActivity(intent);
            }
        });
    }

    /**
     * The category strip has no header. Its adapter reports taps to onCategoriesClick, which opens
     * CategoriesActivity with the tapped name and aid.
     */
    private void setupCategories(CategoriesViewHolder viewHolder, final CategoriesItem categoriesItem){
        ImageAdapter_new_Categories itemCategories = new ImageAdapter_new_Categories(mActivity, categoriesItem.getResultBeen());
        viewHolder.recyclerViewCategories.setAdapter(itemCategories);
        itemCategories.setOnItemClickListenerCategories(this);
    }

    private void setupEbook(EbookViewHolder viewHolder, final EbookItem ebookItem){
        viewHolder.txtTitle.setText(ebookItem.getTxtTitle());
        viewHolder.txtTitle.setTypeface(font_boldItalic);

        ImageAdapter itemAdapter = new ImageAdapter(mActivity, ebookItem.getResultBeen());
        viewHolder.recyclerView.setAdapter(itemAdapter);
        itemAdapter.setOnItemClickListener(this);

        viewHolder.bt_imgThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mActivity, CategoriesActivity.class);
                intent.putExtra("Title",ebookItem.getTxtTitle());
                intent.putExtra("Aid","3");
                mActivity.startActivity(intent);
            }
        });

    }

    private void setupEmagazine(EmagazineViewHolder viewHolder, final EmagazineItem emagazineItem){
        viewHolder.txtTitle.setText(emagazineItem.getTxtTitle());
        viewHolder.txtTitle.setTypeface(font_boldItalic);

        ImageAdapter itemAdapter = new ImageAdapter(mActivity, emagazineItem.getResultBeen());
        viewHolder.recyclerView.setAdapter(itemAdapter);
        itemAdapter.setOnItemClickListener(this);

        viewHolder.bt_imgThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, CategoriesActivity.class);
                intent.putExtra("Title",emagazineItem.getTxtTitle());
                intent.putExtra("Aid","4");
                mActivity.startActivity(intent);
            }
        });
    }

    private void setupInformation(InformationViewHolder viewHolder, final InformationItem informationItem){
        viewHolder.txtTitle.setText(informationItem.getTxtTitle());
        viewHolder.txtTitle.setTypeface(font_boldItalic);

        ImageAdapter itemAdapter = new ImageAdapter(mActivity, informationItem.getResultBeen());
        viewHolder.recyclerView.setAdapter(itemAdapter);
        itemAdapter.setOnItemClickListener(this);

        viewHolder.bt_imgThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, CategoriesActivity.class);
                intent.putExtra("Title",informationItem.getTxtTitle());
                intent.putExtra("Aid","6");
                mActivity.startActivity(intent);
            }
        });
    }

    private void setupMultimedia(MultimediaViewHolder viewHolder, final MultimediaItem multimediaItem){
        viewHolder.txtTitle.setText(multimediaItem.getTxtTitle());
        viewHolder.txtTitle.setTypeface(font_boldItalic);

        ImageAdapter itemAdapter = new ImageAdapter(mActivity, multimediaItem.getResultBeen());
        viewHolder.recyclerView.setAdapter(itemAdapter);
        itemAdapter.setOnItemClickListener(this);

        viewHolder.bt_imgThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, CategoriesActivity.class);
                intent.putExtra("Title",multimediaItem.getTxtTitle());
                intent.putExtra("Aid","5");
                mActivity.startActivity(intent);
            }
        });
    }

    /**
     * Binds a Cd_DvdViewHolder with a KnowledgeResourceItem, and onBindViewHolder relies on that
     * pairing when it casts.
     */
    private void setupResource(Cd_DvdViewHolder viewHolder, final KnowledgeResourceItem cd_dvdItem){
        viewHolder.txtTitle.setText(cd_dvdItem.getTxtTitle());
        viewHolder.txtTitle.setTypeface(font_boldItalic);

        ImageAdapter itemAdapter = new ImageAdapter(mActivity, cd_dvdItem.getResultBeen());
        viewHolder.recyclerView.setAdapter(itemAdapter);
        itemAdapter.setOnItemClickListener(this);

        viewHolder.bt_imgThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, CategoriesActivity.class);
                intent.putExtra("Title",cd_dvdItem.getTxtTitle());
                intent.putExtra("Aid","7");
                mActivity.startActivity(intent);
            }
        });
    }

    /**
     * A plain section title: text only, in bold rather than bold italic, with no list or button.
     */
    private void setupTitle(TitleViewHolder viewHolder, TitleItem titleItem){
        viewHolder.txtTitle.setText(titleItem.getTxtTitle());
        viewHolder.txtTitle.setTypeface(font_bold);
    }

    /**
     * The dialog is stored in the shared ProgressDialogBase.mDialog field, which other screens'
     * messages use too. A new one is built unless a dialog is still on screen, so the content and
     * the retry are this call's. It cannot be dismissed by back or outside touch, so the retry
     * button is the way out.
     */
    public void showDialogAgainDetail(String txtTitle, String txtAgain){

        // When the shared dialog is already showing, the builder is skipped and the existing
        // dialog keeps its old text and button action.
        if (ProgressDialogBase.mDialog == null || !ProgressDialogBase.mDialog.isShowing()) {
            ProgressDialogBase.mDialog = new MaterialDialog.Builder(mActivity)
                    .typeface(MyApplication.font(mActivity), MyApplication.font(mActivity))
                    .title(R.string.app_name)
                    .content(txtTitle)
                    .cancelable(false)
                    .positiveText(txtAgain)
                    .theme(Theme.LIGHT)
                    .onPositive(new MaterialDialog.SingleButtonCallback(){
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction actions) {
                            // Retries with the typeDetail and Parent_aidDetail fields, which only
                            // onPositiveViewClick sets, and with the Token loaded in
                            // onCreateViewHolder.
                            FeedDetail("android", MyApplication.findDeviceID(mActivity),Token,typeDetail,Parent_aidDetail);
                        }
                    })
                    .build();
        }
        // Runs in both cases: for the dialog just built, or for the one already on screen.
        ProgressDialogBase.mDialog.show();
    }

    /**
     * Swaps the list reference without copying it or calling notifyDataSetChanged. A caller that
     * changes data after the adapter is attached has to notify the RecyclerView itself.
     */
    public void setOrderItemList(List<BaseElibraryItem> orderDetailItemList) {
        this.orderDetailItemList = orderDetailItemList;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type code becomes the view type, so each value must be one that
        // onCreateViewHolder handles.
        return orderDetailItemList.get(position).getType();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Preferences and fonts are read once per created holder because binding and FeedDetail
        // need these fields later. A missing key yields an empty string.
        MySharedPreferences sharedPreferences = MySharedPreferences.getInstance(mActivity, "my_user_prefs");
        Token = sharedPreferences.getString("token", "");
        language = sharedPreferences.getString("language", "");

        font_bold = Typeface.createFromAsset(mActivity.getAssets(), "fonts/CSPraJad-bold.otf");
        font_boldItalic = Typeface.createFromAsset(mActivity.getAssets(), "fonts/CSPraJad-boldItalic.otf");

        // Maps type codes to layouts: 2 is a title, 0 the category strip, 8 the carousel banner
        // and 11 a single image. Codes 1 and 16 to 24 (except 19) are section rows using
        // view_cate_white or view_cate_blue. The holder class, not the layout, decides how the row
        // is bound later.
        if (viewType == 2) {
            View itemOrderDetailTitle = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_title, parent, false);
            return new TitleViewHolder(itemOrderDetailTitle);
        } else if (viewType == 0) {
            View itemOrderDetailContent = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_categories_horizontal, parent, false);
            return new CategoriesViewHolder(itemOrderDetailContent);
        }  else if (viewType == 8) {
            View itemOrderDetailBanner = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_banner, parent, false);
            return new BannerViewHolder(itemOrderDetailBanner);
        } else if (viewType == 11) {
            View itemOrderDetailBannerImage = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_banner_image, parent, false);
            return new BannerImageHolder(itemOrderDetailBannerImage);
        } else if (viewType == 1) {
            View adapterLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_cate_white, parent, false);
            return new ReleasesViewHolder(adapterLayout);
        } else if (viewType == 16) {
            View adapterLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_cate_white, parent, false);
            return new PopularViewHolder(adapterLayout);
        } else if (viewType == 17) {
            View adapterLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_cate_blue, parent, false);
            return new BookViewHolder(adapterLayout);
        } else if (viewType == 18) {
            View adapterLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_cate_white, parent, false);
            return new MagazineViewHolder(adapterLayout);
        } else if (viewType == 20) {
            View adapterLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_cate_blue, parent, false);
            return new EbookViewHolder(adapterLayout);
        } else if (viewType == 21) {
            View adapterLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_cate_white, parent, false);
            return new EmagazineViewHolder(adapterLayout);
        } else if (viewType == 22) {
            View adapterLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_cate_blue, parent, false);
            return new InformationViewHolder(adapterLayout);
        } else if (viewType == 23) {
            View adapterLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_cate_white, parent, false);
            return new MultimediaViewHolder(adapterLayout);
        } else if (viewType == 24) {
            View adapterLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_cate_blue, parent, false);
            return new Cd_DvdViewHolder(adapterLayout);
        }

        // Any other code, for example 19, ends here with a NullPointerException whose message
        // names the code.
        throw new NullPointerException("View Type " + viewType + " doesn't match with any existing order detail type");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The item is cast to the class that matches its holder, so a type code paired with the
        // wrong item class throws ClassCastException.
        BaseElibraryItem item = orderDetailItemList.get(position);

        if (holder instanceof TitleViewHolder) {

            setupTitle((TitleViewHolder) holder, (TitleItem) item);
        } else if (holder instanceof ReleasesViewHolder) {

            setupReleases((ReleasesViewHolder) holder, (ReleasesItem) item);
        } else if (holder instanceof PopularViewHolder) {

            setupPopular((PopularViewHolder) holder, (PopularItem) item);
        }  else if (holder instanceof CategoriesViewHolder) {

            setupCategories((CategoriesViewHolder) holder, (CategoriesItem) item);
        } else if (holder instanceof BannerViewHolder) {

            setupBanner((BannerViewHolder) holder, (BannerItem) item);
        } else if (holder instanceof BannerImageHolder) {

            setupBannerImage((BannerImageHolder) holder, (BannerImage) item);
        } else if (holder instanceof BookViewHolder) {

            setupBook((BookViewHolder) holder, (BookItem) item);
        } else if (holder instanceof MagazineViewHolder) {

            setupMagazine((MagazineViewHolder) holder, (MagazineItem) item);
        } else if (holder instanceof Cd_DvdViewHolder) {

            setupResource((Cd_DvdViewHolder) holder, (KnowledgeResourceItem)item);
        } else if (holder instanceof EbookViewHolder) {

            setupEbook((EbookViewHolder) holder, (EbookItem) item);
        } else if (holder instanceof EmagazineViewHolder) {

            setupEmagazine((EmagazineViewHolder) holder, (EmagazineItem) item);
        } else if (holder instanceof InformationViewHolder) {

            setupInformation((InformationViewHolder) holder, (InformationItem) item);
        } else if (holder instanceof MultimediaViewHolder) {

            setupMultimedia((MultimediaViewHolder) holder, (MultimediaItem) item);
        }
    }

    @Override
    public int getItemCount() {
        return orderDetailItemList.size();
    }

    /**
     * Pages come from list, which initData fills first, and every page uses an ImageHolderView
     * created with Constant.TAG_MODE_BANNER.
     */
    public void banner(MaterialBanner materialBanner){
        // Each page gets a fresh ImageHolderView from createHolder, and the indicator built by
        // initIndicator is attached to the same banner.
        materialBanner.setPages(new ViewHolderCreator<ImageHolderView>() {
            @Override
            public ImageHolderView createHolder() {
                return new ImageHolderView(Constant.TAG_MODE_BANNER);
            }
        }, list).setIndicator(circlePageIndicator);
        materialBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        materialBanner.setOnItemClickListener(new MaterialBanner.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
    }

    /**
     * Builds the ApiInterface from ApiClient and requests detail data with operatingSystem, Token,
     * type and parent_aid. The request runs on a new thread and results come back on the main
     * thread, so dialogs and startActivity can touch the UI.
     */
    public void FeedDetail(String operatingSystem, String deviceToken, String Token, final String type, final String parent_aid) {
        // Every outcome of the request, in both onNext and onError, hides this progress dialog
        // again.
        ProgressDialogBase.showProgressDialog(mActivity);

        ApiInterface apiService = ApiClient.getClient(mActivity).create(ApiInterface.class);
        Observable<Response<Object>> responseObservable = apiService.getDetail(operatingSystem,Token,type,parent_aid);
        responseObservable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(final Throwable e) {
                        ProgressDialogBase.hideProgressDialog();
                        // Only a socket timeout gets the retry dialog. Any other error gets a
                        // one-button message, chosen by whether MyApplication reports an internet
                        // connection.
                        if (e instanceof SocketTimeoutException) {
                            showDialogAgainDetail(mActivity.getString(R.string.app_internet_timeout),mActivity.getString(R.string.app_try_again));
                        } else {
                            if (!MyApplication.isInternetAvailable(mActivity)) {
                                ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_your), mActivity.getString(R.string.app_ok));
                            } else {
                                ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_server), mActivity.getString(R.string.app_ok));
                            }
                        }
                    }
                    @Override
                    public void onNext(Response<Object> o) {
                        ProgressDialogBase.hideProgressDialog();
                        int code = o.code();
                        // HTTP 200 alone is not success: the status field named by the
                        // check_status string must also equal the check_success string.
                        if (code == 200) {
                            Gson gson = new Gson();
                            // Gson converts the already-parsed body back into a JsonObject, so
                            // fields can be read by name and the whole object can be passed on as
                            // text.
                            JsonObject jsonObject = gson.toJsonTree(o.body()).getAsJsonObject();
                            String status = jsonObject.get(mActivity.getString(R.string.check_status)).getAsString();
                            if (status.equals(mActivity.getString(R.string.check_success))) {
                                Intent intent = new Intent(mActivity, DetailActivity.class);
                                // DetailActivity receives the raw JSON text along with the type
                                // and parent_aid that produced it.
                                intent.putExtra("Detail", jsonObject.toString());
                                intent.putExtra("type", type);
                                intent.putExtra("parent_aid", parent_aid);
                                mActivity.startActivity(intent);

                            } else {
                                // On a failed status, the same object is read as an ErrorRequest.
                                // Language "th" shows getMsg_th; any other value, including empty,
                                // shows getMsg.
                                ErrorRequest errorRequest = gson.fromJson(jsonObject, ErrorRequest.class);
                                if (language.equals("th")) {
                                    ProgressDialogBase.showDialog(mActivity, errorRequest.getMsg_th(), mActivity.getString(R.string.app_ok));
                                }else {
                                    ProgressDialogBase.showDialog(mActivity, errorRequest.getMsg(), mActivity.getString(R.string.app_ok));
                                }

                            }

                        } else {
                            // Non-200 codes use the same connectivity check as onError, with no
                            // retry button.
                            if (!MyApplication.isInternetAvailable(mActivity)) {
                                ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_your), mActivity.getString(R.string.app_ok));
                            } else {
                                ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_server), mActivity.getString(R.string.app_ok));
                            }
                        }
                    }
                });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }


    @Override
    public void onPositiveViewClick(String type,String parent_aid) {
        this.typeDetail = type;
        this.Parent_aidDetail = parent_aid;
        FeedDetail("android", MyApplication.findDeviceID(mActivity),Token,typeDetail,Parent_aidDetail);
    }

    @Override
    public void onCategoriesClick(String nameCategories,String aid) {
        Intent intent = new Intent(mActivity, CategoriesActivity.class);
        intent.putExtra("Title",nameCategories);
        intent.putExtra("Aid",aid);
        mActivity.startActivity(intent);
    }
}
