/*
 * Shows a title-less, cancelable list of font sizes from 10 pt to 70 pt and reports the chosen
 * size as a whole number to the listener stored by setListener. onCreate builds the text labels
 * and the click handler turns a row position back into a point size, so the label range and the
 * offset added on click must change together.
 */
package com.alvanor.designcase.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alvanor.designcase.app.R;

import java.util.ArrayList;
import java.util.List;

public class FontsizeDialog extends Dialog
{
    public interface FontsizeDialogListener  {
        void onFontSelected(int fontSize);
    }
    
    private FontsizeDialogListener listener;

    public FontsizeDialogListener getListener()
    {
        return listener;
    }

    public void setListener(FontsizeDialogListener listener)
    {
        this.listener = listener;
    }
    
    public FontsizeDialog(Context context)
    {
        super(context);
    }

    public FontsizeDialog(Context context, int theme)
    {
        super(context, theme);
    }

    protected FontsizeDialog(Context context, boolean cancelable,
                                  OnCancelListener cancelListener)
    {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_fontsize);
        setCancelable(true);
        
        List<String> items=new ArrayList<String>();
        // Inclusive bounds give 61 rows, so the row positions passed to the click handler run 0 to
        // 60.
        for (int i = 10; i <= 70; i++)
        {
            items.add(i + " pt");
        }
        ListView listView = (ListView)findViewById(R.id.dialog_fontsize_listview);
        listView.setAdapter(new ArrayAdapter<String>(this.getContext(), R.layout.row_fontsize_text, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
                // With no listener a tap does nothing, and this handler never dismisses the dialog
                // in either case.
                if(listener != null)
                {
                    // position from 0 to 60
                    position += 10;
                    // Example: tapping the row labelled 25 pt gives position 15, and 15 + 10 sends
                    // 25.
                    listener.onFontSelected(position);
                }
            }
        });
        
    }
}
