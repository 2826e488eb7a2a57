/*
 * Shows an introduction screen with a back icon and a test button. Back finishes the host
 * activity, and the test button asks the host PlayerTestActivity for a test path.
 */
package cn.braletor.ott.education.mvp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.mvp.view.PlayerTestActivity;

public class PlayerTestIntroduceFragment extends Fragment {
    private ImageView ivBack;
    private Button btnTest;

    public static PlayerTestIntroduceFragment newInstance() {
        PlayerTestIntroduceFragment fragment = new PlayerTestIntroduceFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_player_test_introduce, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ivBack = view.findViewById(R.id.iv_back);
        btnTest = view.findViewById(R.id.btn_test);
        // Gives the test button initial focus so key navigation starts there.
        btnTest.requestFocus();

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        // Assumes the host is PlayerTestActivity; any other host fails on the cast inside the
        // click handler.
        btnTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((PlayerTestActivity)getActivity()).getTestPath();
            }
        });
    }
}
