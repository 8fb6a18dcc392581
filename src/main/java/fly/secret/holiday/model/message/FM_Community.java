/*
 * Hosts four community tabs in a pager: it builds the four page fragments, hands them to the pager
 * once the current main-thread message has run, and links four header labels to the pages. The
 * order of the pages in list, the order of the label array given to the page-change listener and
 * the indices in onClick all follow board, recommend, friend, see. Adding or moving a tab means
 * changing all three together.
 */
package fly.secret.holiday.model.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fly.secret.holiday.R;

import java.util.ArrayList;
import java.util.List;

public class FM_Community extends Fragment implements View.OnClickListener{


    private View view;
    private List<Fragment> list;
    private TextView boardTextView,recommendTextView,friendTextView,seeTextView;
    private View indicatorView;
    private JliuViewPager jliuViewPager;
    /**
     * Screen width in pixels, read once when the view is made; a quarter of it is both the
     * indicator's width and the last argument given to the page-change listener.
     */
    private int windowsWidth;
    private FM_Community_Board community_Board;
    private FM_Community_Recommend community_Recommend;
    private FM_Community_Friend community_Friend;
    private FM_Community_See community_See;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.fm_community, null);
        windowsWidth=getActivity().getWindowManager().getDefaultDisplay().getWidth();
        jliuViewPager=(JliuViewPager)view.findViewById(R.id.community_viewpager);
        boardTextView=(TextView)view.findViewById(R.id.fm_community_tv_board);
        recommendTextView=(TextView)view.findViewById(R.id.fm_community_tv_recommend);
        friendTextView=(TextView)view.findViewById(R.id.fm_community_tv_friend);
        seeTextView=(TextView)view.findViewById(R.id.fm_community_tv_see);
        indicatorView=view.findViewById(R.id.fm_community_view2);
        // There are four tabs, so the indicator spans a quarter of the screen: on a
        // 1080-pixel-wide display it is 270 pixels.
        indicatorView.getLayoutParams().width=windowsWidth/4;

        list=new ArrayList<>();
        community_Board=new FM_Community_Board();
        community_Friend=new FM_Community_Friend();
        community_Recommend=new FM_Community_Recommend();
        community_See=new FM_Community_See();
        // Page positions come from this add order, not from the construction order above: board is
        // 0, recommend 1, friend 2, see 3.
        list.add(community_Board);
        list.add(community_Recommend);
        list.add(community_Friend);
        list.add(community_See);
        // The hub's pager adds this fragment while the activity's FragmentManager runs that
        // transaction, and the support library's ViewPager measures a page as it is added; the
        // tabs share that manager, so their pages are set once it has finished.
        jliuViewPager.post(new Runnable() {
            @Override
            public void run() {
                jliuViewPager.setPageAdapter(list,getFragmentManager());
            }
        });
        // Labels are given in the same order as the pages in list. The two colours are passed as
        // resource ids, not colour values, and the last argument equals the indicator width set
        // above.
        jliuViewPager.setOnPageChangeListener(new TextView[]{boardTextView,recommendTextView,friendTextView,seeTextView}, R.color.pink_DA1279,R.color.gray_818181,indicatorView,windowsWidth/4);

        boardTextView.setOnClickListener(this);
        recommendTextView.setOnClickListener(this);
        friendTextView.setOnClickListener(this);
        seeTextView.setOnClickListener(this);
        return view;
    }


    @Override
    public void onClick(View v) {
        // Each label moves the pager to the index of its page in list; a click from any other view
        // changes nothing.
        switch (v.getId()){
            case R.id.fm_community_tv_board:
                jliuViewPager.setCurrentItem(0);
                break;
            case R.id.fm_community_tv_recommend:
                jliuViewPager.setCurrentItem(1);
                break;
            case R.id.fm_community_tv_friend:
                jliuViewPager.setCurrentItem(2);
                break;
            case R.id.fm_community_tv_see:
                jliuViewPager.setCurrentItem(3);
                break;
        }
    }
}
