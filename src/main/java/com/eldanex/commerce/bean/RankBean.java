/*
 * Public fields for one ranking row; there is no parse override, so nothing in this class fills
 * them from JSON.
 */
package com.eldanex.commerce.bean;

public class RankBean extends BaseBean{
        public long uid;
        public String nickname;
        public double sum_out_amount;
        public double amount;
        public double exp_value;
        public int level;
        public String url;
}
