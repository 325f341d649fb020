package net.quabeto.zenrin.nw.android2.mapview;

/**
 * ジャンル検索絞り込みリスナー
 */
public interface GenreSearchFilterListener {

	/** ジャンル検索絞り込みコンビニブランドボタンクリック処理 */
	public void onClickGenreSearchFilterConvenienceStoreBrandButton();
	/** ジャンル検索絞り込みコンビニ24hボタンクリック処理 */
	public void onClickGenreSearchFilterConvenienceStore24hButton();
	/** ジャンル検索絞り込み大型車対応可能コンビニボタンクリック処理 */
	public void onClickGenreSearchFilterConvenienceStoreLargeCarButton();
	/** ジャンル検索絞り込みGSブランドボタンクリック処理 */
	public void onClickGenreSearchFilterGasStationBrandButton();
	/** ジャンル検索絞り込み24hGSボタンクリック処理 */
	public void onClickGenreSearchFilterGasStation24hButton();
    /** ジャンル検索絞り込み駐車場台数ボタンクリック処理 */
    public void onClickGenreSearchFilterParkingCapacityButton();
    /** ジャンル検索絞り込み駐車場空きボタンクリック処理 */
    public void onClickGenreSearchFilterParkingEmptyButton();
    /** ジャンル検索絞り込みViewの高さ変更処理 */
    public void onChangeGenreSearchFilterViewHeight(int height);
    }
