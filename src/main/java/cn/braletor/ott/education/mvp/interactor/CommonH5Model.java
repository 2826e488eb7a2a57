/*
 * Gives the H5 screens a model that adds nothing to BaseModel.
 */
package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.mvp.contract.CommonH5Contract;

public class CommonH5Model extends BaseModel implements CommonH5Contract.Model {
}
