/*
 * Static text helpers, two of which scan character by character with a small state machine so that
 * text inside quotes is never matched or split. indexOf passes flag 0 to indexOfCode, which tracks
 * whether the scan is outside quotes, inside a quoted run or inside a comment, and tests for a
 * match only outside them. splitQuoted runs splitWithDelimiters with the double quote as the only
 * quote character, dropping the quote characters and empty unquoted fields.
 */
package app.io;

import java.util.ArrayList;

/**
 * 独自文字列関連ユーティリティー f.
 */
public abstract class StringUtils
{
	/**
	 * 文字列がnullまたは空ならtrueを返す。
	 * @param str 文字列
	 * @return 文字列がnullまたは空ならtrue、それ以外false
	 */
	public static boolean isEmpty( String str )
	{
		return ( str == null )||( str.length() == 0 );
	}

	/**
	 * 左うめ。
	 * @param i 数値
	 * @param digit 桁数
	 * @param com 埋め文字
	 * @return 左うめ文字列
	 */
	public static String padLeft( int i , int digit , char com )
	{
		String str = Integer.toString( i );
		int len = str.length();
		// Never truncates: padLeft(12345, 3, '0') returns 12345. A minus sign counts toward the
		// length, so padLeft(-5, 3, '0') gives 0-5, and padLeft(7, 3, '0') gives 007.
		if( digit <= len )
		{
			return str;
		}
		StringBuffer buffer = new StringBuffer();
		int count = digit - len;
		for( int index = 0 ; index < count ; index++ )
		{
			buffer.append( com );
		}
		buffer.append( str );
		return buffer.toString();
	}

	/**
	 * 引用符内とコメント部を考慮した、なんちゃってindexOf f.
	 * @param flag 0=なし / 1=あり(// や /* のコメントを読み飛ばす)
	 * @param targetChars 検索対象文字列
	 * @param searchChars 検索文字列
	 * @param fromIndex 読み取り開始インデックス
	 * */
	private static int indexOfCode( int flag , char[ ] targetChars , char[ ] searchChars , int fromIndex )
	{
		// A start at or past the end finds nothing; fromIndex must not be negative and searchChars
		// must not be empty, since both are read directly as array elements below.
		final int TARGET_LENGTH = targetChars.length;
		if( TARGET_LENGTH <= fromIndex )
		{
			return -1;
		}
		final int SEARCH_LENGTH = searchChars.length;
		// 判定開始では"で始まっていない
		int state = 0;
		char searchTerm = searchChars[ 0 ];
		char endTerm = 0x0;
		char now , next;
		next = 0x0;
		now = targetChars[ fromIndex ];
		for( int index = fromIndex ; index < TARGET_LENGTH ; index++ )
		{
			if( index == TARGET_LENGTH - 1 )
			{
				next = 0x0;
			}
			else
			{
				next = targetChars[ index + 1 ];
			}
			switch( state )
			{
				case 0:
					if( ( flag & 0x1 ) != 0 )
					{
						if( now == '/' )
						{
							if( next == '/' )
							{
								state = 2;//行コメント開始
								index++;
								break;
							}
							if( next == '*' )
							{
								state = 3;//ブロック開始
								index++;
								break;
							}
						}
					}
					// A single or double quote opens a run closed only by the same character, and
					// backslashes do not escape it; because this test comes before the match test,
					// a search string starting with a quote never matches.
					if( ( now == '"' )||( now == '\'' ) )
					{
						state = 1;//文字列開始
						endTerm = now;
					}else
					{
						// Example: searching ab in x"ab"ab from 0 passes over the quoted ab and
						// returns 5.
						if( now == searchTerm )
						{
							// 覚悟を決めて文字列一致判定
							boolean isMatch = true;
							for( int ci = 1 ; ci < SEARCH_LENGTH ; ci++ )
							{
								if( ( TARGET_LENGTH <= index + ci )||( targetChars[ index + ci ] != searchChars[ ci ] ) )
								{
									isMatch = false;
									break;
								}
							}
							if( isMatch == true )
							{
								return index;
							}
						}
					}
					break;
				case 1:
					if( endTerm == now )
					{
						// 文字列終了
						state = 0;
						endTerm = 0;
					}
					break;
				case 2:
					if( now == 0x0A )
					{
						// 行コメント終了
						state = 0;
					}
					break;
				case 3:
					if( ( now == '*' )&&( next == '/' ) )
					{
						// ブロックコメント終了
						state = 0;
						index++;
					}
					break;
			}
			now = next;
		}
		return -1;
	}

	/**
	 * 引用符内を考慮した、なんちゃってindexOf f.
	 * @param targetStr 検索対象文字列
	 * @param searchStr 検索文字列
	 * @param fromIndex 読み取り開始インデックス
	 * */
	public static int indexOf( String targetStr , String searchStr , int fromIndex )
	{
		char[ ] targetChars = targetStr.toCharArray( );
		char[ ] searchChars = searchStr.toCharArray( );
		return indexOfCode( 0 , targetChars ,searchChars , fromIndex );
	}

	/**
	 * ダブルコート""内のデリミタは分割しない、ちゃんちゃらsplit f.
	 * @param text テキストデータ
	 * @param delim 区切り文字群
	 * @param startQuotes 引用符文字群
	 * @param containsDelimiter 引用符を結果に含めるときtrue
	 * @param ignoreContinuousDelimiter 空の項目も空文字として入れるときtrue
	 * @return データ配列、項目がなければnull
	 */
	private static String[ ] splitWithDelimiters( String text , String delim , String startQuotes , boolean containsDelimiter , boolean ignoreContinuousDelimiter )
	{
		ArrayList< String > items = new ArrayList< String >( );
		StringBuffer buffer = new StringBuffer( );
		final int LENGTH = text.length( );
		// 判定開始では"で始まっていない
		int state = 0;
		char endTerm = 0x0;
		char c;
		// 値を格納して配列に入れるか判定する
		boolean isTerm = false;
		for( int i = 0 ; i < LENGTH ; i++ )
		{
			c = text.charAt( i );
			switch( state )
			{
				// Inside quotes, delimiters and other quote characters are copied as plain text;
				// the closing quote is kept only when containsDelimiter is true.
				case 1:
					//文字列内
					if( endTerm == c )
					{
						// 文字列終了
						if( containsDelimiter == true )
						{
							buffer.append( c );
						}
						state = 0;
						endTerm = 0;
					}
					else
					{
						buffer.append( c );
					}
					break;
				default:
				case 0:
					// Text after a closing quote joins the same field, so ab"c,d"e yields the
					// single field abc,de.
					if( startQuotes.indexOf( c ) == -1 )
					{
						// 引用符ではない
						if( delim.indexOf( c ) == -1 )
						{
							buffer.append( c );
						}
						else
						{
							// 区切りが出てきたのでバッファ確定
							if( ignoreContinuousDelimiter == true )
							{
								// 空の項目も空文字として入れる
								if( buffer.length( ) == 0 )
								{
									items.add( "" );
								}
								else
								{
									items.add( buffer.toString( ) );
								}
							}
							else
							{
								// バッファが空でないか引用符対象値のときのみ保存
								if( buffer.length( ) != 0 )
								{
									// splitQuoted passes false here, so a,,b gives a and b, while
									// a,"",b keeps the empty middle field through isTerm.
									items.add( buffer.toString( ) );
								}
								else
								{
									// 空文字でも開始ダブルクォートのときは入れる
									if( isTerm == true )
									{
										items.add( buffer.toString( ) );
									}
								}
							}
							// バッファリセット
							buffer.setLength( 0 );
							isTerm = false;
						}
					}
					else
					{
						// 引用符を含める場合のみ入れる
						if( containsDelimiter == true )
						{
							buffer.append( c );
						}
						// 文字列開始
						state = 1;
						endTerm = c;
						// isTerm marks a field that held a quoted run, so an empty quoted field is
						// kept even when empty fields are dropped; it is reset after each
						// delimiter.
						isTerm = true;
					}
					break;
			}
		}
		// The last field has no trailing delimiter, so the same keep-or-drop rule runs once more
		// here; an unclosed quote leaves all its remaining text in this field.
		if( ignoreContinuousDelimiter == true )
		{
			// 空の項目も空文字として入れる
			if( buffer.length( ) == 0 )
			{
				items.add( "" );
			}
			else
			{
				items.add( buffer.toString( ) );
			}
		}
		else
		{
			// バッファが空でないか引用符対象値のときのみ保存
			if( buffer.length( ) != 0 )
			{
				items.add( buffer.toString( ) );
			}
			else
			{
				// 空文字でも開始ダブルクォートのときは入れる
				if( isTerm == true )
				{
					items.add( buffer.toString( ) );
				}
			}
		}
		final int ITEMS_LENGTH = items.size( );
		// With empty fields dropped, empty text or text made only of delimiters yields null; with
		// ignoreContinuousDelimiter true at least one field is always added.
		if( ITEMS_LENGTH == 0 )
		{
			return null;
		}
		String[ ] stringItems = new String[ ITEMS_LENGTH ];
		for( int i = 0 ; i < ITEMS_LENGTH ; i++ )
		{
			stringItems[ i ] = items.get( i );
		}
		return stringItems;
	}

	/**
	 * ダブルコート""内のデリミタは分割しない、ちゃんちゃらsplit f.
	 * @param str テキストデータ
	 * @param delim 区切り文字群
	 * @return データ配列
	 */
	public static String[ ] splitQuoted( String str , String delim )
	{
		// Example: for the text a,"b,c",,"" with delimiter comma the result is a, b,c and an empty
		// string; the doubled comma adds nothing.
		return splitWithDelimiters( str , delim , "\"" , false , false );
	}
}
