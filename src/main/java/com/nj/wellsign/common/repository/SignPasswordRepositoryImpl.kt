package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger
import com.nj.wellsign.core.utils.ov.Md5Util
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 签名密码仓库实现类
 * 
 * 这个类负责：
 * - 设置和验证实名签名密码
 * - 与网络服务通信
 * 
 * 特点：
 * - 使用单例模式，整个应用生命周期内只有一个实例
 * - 密码在发送前先做MD5处理
 */
@Singleton
class SignPasswordRepositoryImpl @Inject constructor() : SignPasswordRepository {

    /**
     * 验证实名签名密码
     * 
     * 这个方法用于验证用户的实名签名密码是否正确
     * 
     * 业务流程：
     * 1. 在IO线程中执行
     * 2. 将原始密码进行MD5处理
     * 3. 发送处理后的密码到网络服务进行验证
     * 4. 检查验证结果，失败则返回带错误信息的失败结果
     * 5. 验证成功则返回成功结果
     * 
     * @param password 原始密码，用户输入的密码
     * @return Result<String> 成功或失败的结果
     *         - 成功：返回 success("-1")
     *         - 失败：返回 failure(异常信息)
     */
    override suspend fun verifyRealNameSignPassword(password: String): Result<String> {
        return withContext(Dispatchers.IO) {
            // 第1步：将密码进行MD5处理
            val md5Code = Md5Util.md5Decode32(password)
            
            // 第2步：发送处理后的密码到网络服务进行验证
            val response = ApiManger.userApiService.checkRealNameSignPassword(md5Code!!)
            
            // 第3步：检查验证结果
            if (response.code != 0) {
                // 验证失败，获取错误信息
                val errorMessage = response.msg.ifEmpty { "出错了，密码错误" }
                return@withContext Result.failure(Throwable(errorMessage))
            }
            
            // 第4步：验证成功，返回 "-1"
            return@withContext Result.success("-1")
        }
    }

    /**
     * 设置实名签名密码
     * 
     * 这个方法用于设置或修改实名签名密码
     * 
     * 业务流程：
     * 1. 在IO线程中执行
     * 2. 将原始密码进行MD5处理
     * 3. 发送处理后的密码到网络服务进行设置
     * 4. 检查设置结果，失败则返回带错误信息的失败结果
     * 5. 设置成功则返回成功结果
     * 
     * @param password 原始密码，用户要设置的新密码
     * @return Result<Unit> 成功或失败的结果
     *         - 成功：返回 success(Unit)
     *         - 失败：返回 failure(异常信息)
     */
    override suspend fun setRealNameSignPassword(password: String): Result<Unit> {
        return withContext(Dispatchers.IO) {
            // 第1步：将密码进行MD5处理
            val md5Code = Md5Util.md5Decode32(password)
            
            // 第2步：发送处理后的密码到网络服务进行设置
            val response = ApiManger.userApiService.setRealNameSignPassword(md5Code!!)
            
            // 第3步：检查设置结果
            if (response.code != 0) {
                // 设置失败，获取错误信息
                val errorMessage = response.msg.ifEmpty { "出错了" }
                return@withContext Result.failure(Throwable(errorMessage))
            }
            // 第4步：设置成功
            Result.success(Unit)
        }
    }
}
