package app.io;

import java.io.EOFException;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;

/**
 * バイト配列からビッグエンディアンで読み取るクラス f.
 * Multi-byte values are big-endian, as DataOutputStream writes them. Reading past the end throws
 * an unchecked exception, except read(), which returns -1 like InputStream.
 * */
public class DataReader
{
	private byte[] data;
	private int pos;

	public DataReader( byte[] data )
	{
		this.data = data;
	}

	private void require( int n )
	{
		if( data == null || n < 0 || data.length - pos < n )
		{
			throw new UncheckedIOException( new EOFException( ) );
		}
	}

	/** Next byte as 0..255, or -1 at the end. */
	public int read( )
	{
		if( data == null || pos >= data.length )
		{
			return -1;
		}
		return data[ pos++ ] & 0xFF;
	}

	/** Copies up to len bytes; returns the count, or -1 at the end. */
	public int read( byte[] b , int off , int len )
	{
		if( len == 0 )
		{
			return 0;
		}
		if( data == null || pos >= data.length )
		{
			return -1;
		}
		int n = Math.min( len , data.length - pos );
		System.arraycopy( data , pos , b , off , n );
		pos += n;
		return n;
	}

	public void readFully( byte[] b )
	{
		require( b.length );
		System.arraycopy( data , pos , b , 0 , b.length );
		pos += b.length;
	}

	public byte readByte( )
	{
		require( 1 );
		return data[ pos++ ];
	}

	public boolean readBoolean( )
	{
		return readByte( ) != 0;
	}

	public short readShort( )
	{
		require( 2 );
		int v = ( ( data[ pos ] & 0xFF ) << 8 ) | ( data[ pos + 1 ] & 0xFF );
		pos += 2;
		return (short)v;
	}

	/** A record count: an unsigned 16-bit value, 0..65535. */
	public int readCount( )
	{
		return readShort( ) & 0xFFFF;
	}

	public int readInt( )
	{
		require( 4 );
		int v = ( ( data[ pos ] & 0xFF ) << 24 ) | ( ( data[ pos + 1 ] & 0xFF ) << 16 )
				| ( ( data[ pos + 2 ] & 0xFF ) << 8 ) | ( data[ pos + 3 ] & 0xFF );
		pos += 4;
		return v;
	}

	/** Decodes the next length bytes with the named charset. */
	public String readString( int length , String charsetName )
	{
		require( length );
		String s = new String( data , pos , length , Charset.forName( charsetName ) );
		pos += length;
		return s;
	}

	/** Skips up to n bytes and returns how many were skipped. */
	public int skip( int n )
	{
		if( data == null || n <= 0 )
		{
			return 0;
		}
		int skipped = Math.min( n , data.length - pos );
		pos += skipped;
		return skipped;
	}

	public void close( )
	{
		data = null;
		pos = 0;
	}
}
