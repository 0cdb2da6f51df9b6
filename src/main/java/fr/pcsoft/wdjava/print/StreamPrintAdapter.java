/*
 * Hands one InputStream to the Android print framework as a document with an unknown page count.
 * The constructor marks the start of the stream. Each onWrite rewinds to that mark and copies the
 * whole stream to the destination descriptor, so a repeated write request sends the same bytes
 * again. The stream stays open across writes and is closed only in onFinish.
 */
package fr.pcsoft.wdjava.print;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import fr.pcsoft.wdjava.core.utils.StreamUtils;

import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

final class StreamPrintAdapter
    extends
    PrintDocumentAdapter
{
	final String documentName;
	final InputStream input;
	
	StreamPrintAdapter( String jobName, InputStream is )
	{
		super();
		documentName = jobName;
		input = is;
		// A read limit of Integer.MAX_VALUE keeps the mark valid however many bytes a write
		// consumes, so the reset in onWrite can go back to the first byte when the stream supports
		// marking.
		input.mark( Integer.MAX_VALUE );
	}
	
	@Override
	public void onLayout( PrintAttributes oldAttributes,
			PrintAttributes newAttributes,
			CancellationSignal cancellationSignal,
			LayoutResultCallback callback,
			Bundle metadata )
	{
		if( cancellationSignal.isCanceled() )
			callback.onLayoutCancelled();
		else
		{
			// The page count is left unknown because the content is never parsed. The false passed
			// next tells the framework that the layout did not change.
			PrintDocumentInfo pdi = new PrintDocumentInfo.Builder( documentName ).setContentType( PrintDocumentInfo.CONTENT_TYPE_DOCUMENT )
					.setPageCount( PrintDocumentInfo.PAGE_COUNT_UNKNOWN ).build();
			callback.onLayoutFinished( pdi, false );
		}
	}
	
	@Override
	public void onWrite( PageRange[] pages,
			ParcelFileDescriptor destination,
			CancellationSignal cancellationSignal,
			WriteResultCallback callback )
	{
		OutputStream output = null;
		try
		{
			input.reset();
			output = new FileOutputStream( destination.getFileDescriptor() );
			byte[] buffer = new byte[16 * 1024];
			int n;
			// Copies 16 KiB chunks until read returns -1 or cancellation is signalled. The signal
			// is checked again below to choose between the cancelled and finished callbacks.
			while( ( n = input.read( buffer ) ) >= 0 && !cancellationSignal.isCanceled() )
				output.write( buffer, 0, n );
			if( cancellationSignal.isCanceled() )
				callback.onWriteCancelled();
			else
				callback.onWriteFinished( new PageRange[] {
					PageRange.ALL_PAGES
				} );
		}
		catch( Exception e )
		{
			// Any failure, including a reset on a stream without mark support, is reported to the
			// framework as a failed write rather than thrown.
			callback.onWriteFailed( e.getMessage() );
		}
		finally
		{
			// Only the output is closed here, because the input must survive for later write
			// requests; onFinish closes it.
			StreamUtils.closeQuietly( output ) ;
		}
	}
	
	@Override
	public void onFinish()
	{
		StreamUtils.closeQuietly( (Closeable) input ) ;
	}
	
}
