package com.obdator.publish.fragment;

/**
 * The price pages of the change-price share dialog (UIHelper): PublishChinaRuleFragment with the
 * extra fourth page of isShare.
 */
public class PublishChinaRuleShareChangeFragment extends PublishChinaRuleFragment {

    public PublishChinaRuleShareChangeFragment() {
        isShare = true;
    }
}
